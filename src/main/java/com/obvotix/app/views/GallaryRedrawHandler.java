/*
 * Redraws the owning GallaryView when message 100001 arrives on the handler's thread and ignores
 * every other message.
 */
package com.obvotix.app.views;

import android.os.Handler;
import android.os.Message;

/**
 * 处理重绘消息的Handler
 */
final class GallaryRedrawHandler extends Handler {

	private GallaryView view;

	/**
	 * 构造一个GallaryRedrawHandler实例
	 * @param view 所关联的GallaryView实例的引用
	 */
	GallaryRedrawHandler(GallaryView view) {
		this.view = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 100001) {
			view.invalidate();
		}
	}

}
