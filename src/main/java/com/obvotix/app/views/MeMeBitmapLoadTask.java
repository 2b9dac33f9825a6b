/*
 * Loads an avatar for a MeMeView into an image view through the view's shared avatarBitmap field.
 * onPreExecute blanks the image view and recycles the previous bitmap. doInBackground fetches
 * bytes from the URL in the first parameter and decodes them into that field. onPostExecute shows
 * the bitmap, or blanks the image view and drops the bitmap when it is missing or already
 * recycled.
 */
package com.obvotix.app.views;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obvotix.app.net.UrlBytesLoader;

 final class MeMeBitmapLoadTask extends AsyncTask
{
	private   MeMeView view = null;
	private   MyImageView    imageView = null;

	
	/****
	 * 构造函数：
	 * 
	 *   
	 * @param view
	 *  
	 */
	public MeMeBitmapLoadTask(MeMeView view,MyImageView imageView)
	{	
		this.view  = view;
		this.imageView = imageView;
	}

	
	
	@Override
	protected Object doInBackground(Object... params) {
		String[] param = (String[] ) params;
		byte[] data= UrlBytesLoader.load(param[0]);
		// When no bytes arrive, avatarBitmap stays null, because onPreExecute has already cleared
		// it.
		if(data!=null)
		view.avatarBitmap = BitmapFactory.decodeByteArray(data, 0, data.length) ;
		
		// The result is always true and onPostExecute ignores it, checking the shared field
		// instead.
		return  true;
	}
	
	
	
	@Override
    protected void onPostExecute(Object result) {
		 
		// A bitmap that was recycled elsewhere before this point is handled like a failed load.
		if(view.avatarBitmap!= null  &&  !view.avatarBitmap.isRecycled()) 
			imageView.setImageBitmap(view.avatarBitmap) ;
		else {
			
			imageView.setImageBitmap(null) ;
			//清空bitmap
			if(view.avatarBitmap!= null){
				if(!view.avatarBitmap.isRecycled()){
					view.avatarBitmap.recycle();
				}
				view.avatarBitmap = null;
			}
		 }
   }
	@Override
	public void onPreExecute() { 
		imageView.setImageBitmap(null) ;
		// The old bitmap is recycled on the UI thread, once the image view no longer draws it.
		//清空数据
		  if(view.avatarBitmap!= null){
			  if(!view.avatarBitmap.isRecycled()){
				  view.avatarBitmap.recycle();
			  }
			  view.avatarBitmap = null;
		  }
	}
}
