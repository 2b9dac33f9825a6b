/*
 * Turns message codes into short toasts on the adapter's activity. Codes 1000 to 1005 cover adding
 * a like, failing to add it, deleting it, failing to cancel it, a network error and a successful
 * delete; 1006 and 1007 are share success and failure.
 */
package com.obvotix.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 喜欢、删除和分享结果的handler
 *
 */
final class ResultHandler extends Handler {
	private MeilishuoAdapter adapter;

	ResultHandler(MeilishuoAdapter meilishuoadapter) {
		super();
		this.adapter = meilishuoadapter;
	}

	@Override
	public final void handleMessage(Message message) {
		// A code outside 1000 to 1007 matches no case and is ignored.
		switch (message.what) {
		case 1007:
			// A share failure whose errorMessage is not_connected opens the sync-account prompt
			// instead of the failure toast.
			if ("not_connected".equals(adapter.errorMessage)) {
				MeilishuoAdapter.showSyncAccountPrompt(adapter);
			} else {
				Toast.makeText(adapter.activity, "\u5206\u4eab\u5931\u8d25",
						Toast.LENGTH_SHORT).show();//分享失败
			}
			break;
		case 1006://分享成功
			Toast.makeText(adapter.activity, "\u5206\u4eab\u6210\u529f",
					Toast.LENGTH_SHORT).show();
			break;
		case 1000:// 添加喜欢成功
			Toast.makeText(adapter.activity, "\u6210\u529f\u6dfb\u52a0\u5230\"\u6211\u7684\u559c\u6b22\"", Toast.LENGTH_SHORT).show();// 成功添加到"我的喜欢"
			break;
		case 1001:
			Toast.makeText(adapter.activity, "\u6dfb\u52a0\u5230\"\u6211\u7684\u559c\u6b22\"\u5931\u8d25", Toast.LENGTH_SHORT).show();// 添加到"我的喜欢"失败
			break;
		case 1002:
			Toast.makeText(adapter.activity, "\u5220\u9664\u6b64\u559c\u6b22", Toast.LENGTH_SHORT).show();// 删除此喜欢
			break;
		case 1003:
			Toast.makeText(adapter.activity, "\u53d6\u6d88\u5230\"\u6211\u7684\u559c\u6b22\"\u5931\u8d25", Toast.LENGTH_SHORT).show();// 取消到"我的喜欢"失败
			break;
		case 1004:
			Toast.makeText(adapter.activity, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();// 网络不给力，请检查网络连接
			break;
		case 1005:
			Toast.makeText(adapter.activity, "\u6210\u529f\u5220\u9664", Toast.LENGTH_SHORT).show();// 成功删除
			break;
		}
	}
}
