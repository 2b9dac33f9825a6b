/*
 * Downloads the bytes at a URL. When some arrive, it stores them in the adapter's imageCache under
 * that URL and sends the adapter's cacheHelper a message with what 1 and the target ImageView as
 * obj.
 */
package com.obvotix.app.adapter;

import android.os.Message;
import android.widget.ImageView;

import com.obvotix.app.net.UrlBytesLoader;

final class ImageLoadRunnable
  implements Runnable
{
  private BaseImageAdapter adapter;
  private ImageView imageView;
  private String url;

  public ImageLoadRunnable(BaseImageAdapter adapter, String url, ImageView imageView)
  {
    this.adapter = adapter;
    this.url = url;
    this.imageView = imageView;
  }
  
  public final void run()
  {
    byte[] image = UrlBytesLoader.load(this.url);
    // A null or empty result leaves the cache alone and sends no message, so nothing is updated
    // for that view.
    if ((image != null) && (image.length > 0))
    {
      this.adapter.imageCache.put(this.url, image);
      Message message = new Message();
      message.what = 1;
      message.obj = this.imageView;
      this.adapter.cacheHelper.sendMessage(message);
    }
  }
}
