package com.obvotix.app.activity;

import android.app.Activity;
import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	// ImageEffectActivity的取消按钮
	private ImageEffectActivity activity;

	CancelClickListener2(ImageEffectActivity imageEffectActivity) {
		this.activity = imageEffectActivity;
	}

	/**
	 * Returns RESULT_CANCELED to the caller and closes this screen.
	 */
	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED); // 取消状态为0，成功状态为-1
		activity.finish();
	}
}
