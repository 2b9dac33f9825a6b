/*
 * Shows a spinning image centred over a parent ViewGroup. The constructor builds a RelativeLayout
 * holding a 60 by 60 image. show adds the layout to the parent at full size and starts the
 * animation, and hide removes it again. The shown flag stops the layout being added twice or
 * removed when it is not there, and OverlayAnimationListener calls hide when the animation ends.
 */
package com.solsalio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.download.common.DeviceUtil;
import com.download.common.ResourceHelper;
import com.es.view.exchange.ExchangeProgressIds;

/***************************************************
 * Description: 加载动画
 *
 ***************************************************/
public final class LoadingOverlay {
	private Context       context;
	private RelativeLayout overlayLayout;
	private ImageView     spinnerImage;
	private boolean shown;
	private ViewGroup parent;

	public LoadingOverlay(Context context, ViewGroup parent){
		this.parent = parent;
		this.context = context;
		spinnerImage = new ImageView(this.context);
        ResourceHelper.init(context);
		spinnerImage.setImageDrawable(this.context.getResources().getDrawable(
                ResourceHelper.getDrawableId("exchange_loading")));
		shown = false;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			DeviceUtil.dpToPx(60,this.context), DeviceUtil.dpToPx(60,this.context));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayLayout = new RelativeLayout(this.context);
		overlayLayout.addView(spinnerImage, layoutParams);
	}

	public final void show(){
		if(!shown){
			shown = true;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // The layout is added again on every show because hide removes it. The parent must
            // accept plain ViewGroup.LayoutParams.
            parent.addView(overlayLayout, params);
			overlayLayout.setVisibility(View.VISIBLE);
			// The animation resource id comes from ExchangeProgressIds. When the animation ends,
			// the listener calls hide.
			Animation anim = AnimationUtils.loadAnimation(context,
                  ExchangeProgressIds.getProgressBarIdCompat(this.context));
			anim.setInterpolator(new LinearInterpolator());
			anim.setAnimationListener(new OverlayAnimationListener(this));
			spinnerImage.startAnimation(anim);
		}
	}

	public final void hide(){
		// Does nothing unless the overlay is shown, so a second hide, such as the one from the
		// animation listener, has no effect.
		if(shown){
			shown = false;
            parent.removeView(overlayLayout);
		}
	}
}
