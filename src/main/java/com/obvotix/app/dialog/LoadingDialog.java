/*
 * Loading dialog with a custom layout whose prompt view shows the text passed in; null or empty
 * text keeps whatever the layout defines.
 */
package com.obvotix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvotix.R;

/**
 * 加载中对话框
 *
 */
public final class LoadingDialog extends Dialog {

	private Context context = null;
	
	/**
	 * 提示文字
	 */
	private TextView promptView;
	
	/**
	 * 提示文字
	 */
	private String text;
	
	/**
	 * The text is only stored here and applied in onCreate, once the layout exists.
	 */
	public LoadingDialog(Context context,String text) {
		super(context, android.R.style.Theme_InputMethod);
		this.context = context;
		this.text = text;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadlayout);
		
		promptView = (TextView)findViewById(R.id.promptText);
		
		if(!TextUtils.isEmpty(text)) {
			promptView.setText(text);
		}
	}
}
