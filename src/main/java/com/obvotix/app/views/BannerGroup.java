/*
 * A ViewGroup that lays out one image per banner of a BannerSlot in a two-column grid, each image
 * sized to its banner's aspect ratio. setBannerData rebuilds the children, and onMeasure and
 * onLayout then read each banner by child index, so the children and the slot's banner list must
 * keep the same order and length. A single banner fills the whole width, and with an odd count the
 * last banner takes a full-width row of its own.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import com.obvotix.app.model.Banner;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.stats.ResultCallback;

public class BannerGroup extends ViewGroup{

	private BannerSlot bannerData;
	/**
	 * Gap in pixels between the two columns and between rows.
	 */
	private final int spacing = 5;
	ResultCallback listener = null;
	public BannerGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerGroup(Context context) {
		super(context);
	}
	
	public final void setListener(ResultCallback rc){
		listener = rc;
	}
	
	/**
	 * Replaces the children with one image per banner; null or empty data leaves none.
	 */
	public final void setBannerData(BannerSlot bs){
		bannerData = bs;
		removeAllViews();
		if (bs == null || bs.getBanners() == null || bs.getBanners().size() == 0){
			return;
		}
		
		for(final Banner banner : (List<Banner>) bs.getBanners()){
			MeilishuoImageView image = new MeilishuoImageView(getContext());
			image.loadImage(banner.getPicUrl());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new BannerClickListener(this, banner));
			addView(image);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		
		int w = r-l;
		int childCount = getChildCount();
		int childH = 0;
		int count = 0;

		// A single banner fills the width, with height equal to w divided by its width-to-height
		// ratio; for example w 720 and a 640x320 banner give 360.
		if (childCount == 1){
			Banner banner = (Banner) bannerData.getBanners().get(0);
			View view = getChildAt(0);
			int h = (int) (w/((float)banner.getWidth()/banner.getHeight())); 
			view.layout(0, 0, w, h);
		}else{
			for(int i=0;i<childCount;i++){
				View view = getChildAt(i);
				Banner banner = (Banner) bannerData.getBanners().get(i);
				
				// With an odd child count, the last child spans the full width below the paired
				// rows.
				if (i == childCount-1 && childCount % 2 != 0){
					int h = (int) (w/((float)banner.getWidth()/banner.getHeight())); 
					// rows above are as tall as the last paired child
					int top=count*childH+count*spacing;
		 			int bottom=top+h;
					view.layout(0, top, w, bottom);
				}else{
					// Paired children are each (w - 5) / 2 wide; for example w 720 gives 357, and
					// a 2:1 banner then gets height 178.
					float degree = (float)banner.getWidth()/banner.getHeight();
					int childW = (w-spacing)/2;
					childH = (int) (childW/degree);
					// top is count rows down, using this child's height for every earlier row plus
					// 5 px per gap; for example the third child, at count 1 with childH 178,
					// starts at 183.
					int top=count*childH+count*spacing;
		 			int bottom=top+childH;
		 			// Even indices go in the left column at 0, and odd ones start at childW + 5.
		 			int left = i%2*childW+i%2*5;
		 			int right =left+childW;
					view.layout(left, top, right, bottom);
				}
				// count advances after each odd index, that is after each completed pair, so it
				// holds the row number of the next child.
				count = (i+1)%2==0?count+1:count;
			}
		}

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childH = 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        
        int childCount = getChildCount();
        int height = 0;
        
		// Measures children to the same sizes onLayout gives them and sums the height: each pair
		// adds its second child's height once, and an odd last child adds its full-width height.
		if (childCount == 1){
			Banner banner = (Banner) bannerData.getBanners().get(0);
			View view = getChildAt(0);
			int h = (int) (w/((float)banner.getWidth()/banner.getHeight())); 
			
			view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			height = h;
		}else{
			for(int i=0;i<childCount;i++){
				View view = getChildAt(i);
				Banner banner = (Banner) bannerData.getBanners().get(i);
				if (i==childCount-1 && childCount % 2 != 0){
					int lastH = (int) (w/((float)banner.getWidth()/banner.getHeight())); 
					view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lastH, MeasureSpec.EXACTLY));
					height+=lastH;
				}else{
					float degree = (float)banner.getWidth()/banner.getHeight();
					int childW = (w-spacing)/2;
					childH = (int) (childW/degree);
					view.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
				}
	
				// Height is added only on the second child of each pair, using the childH computed
				// for that child.
				if ((i+1)%2 == 0){
					height+=childH;
				}
			}
		}
		setMeasuredDimension(w, height);
	}
}
