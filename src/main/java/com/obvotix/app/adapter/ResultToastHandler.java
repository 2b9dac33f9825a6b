/*
 * Shows the outcome of background tweet actions on the UI thread. Each message first closes the
 * adapter's progress dialog if it is showing, then maps its what code to a toast. Unknown codes
 * only close the dialog.
 */
package com.obvotix.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResultToastHandler extends Handler
{
  private DanbaoAdapter owner;

  ResultToastHandler(DanbaoAdapter ownerAdapter)
  {
	  owner = ownerAdapter;
  }

  @Override
  public final void handleMessage(Message message)
  {
	  // The dialog is dismissed for every message, including unhandled codes, so a result always
	  // ends the wait.
	  if ((owner.progressDialog != null) && (owner.progressDialog.isShowing()))
		  owner.progressDialog.dismiss();
    switch (message.what)
    {
    default:
    	break;
    case 2:
    	 // The error text comes from the message data. If error_msg is missing, concatenation
    	 // shows the text "null".
    	 String result =  message.getData().getString("error_msg");
		 Toast.makeText(owner.activity, ""+result, Toast.LENGTH_SHORT).show();
    	break;
    case 3:
    	Toast.makeText(owner.activity,  " 分享成功！", Toast.LENGTH_SHORT).show();
    	break;
	case 1001:
		Toast.makeText(owner.activity, "关注成功", Toast.LENGTH_SHORT).show();
		break;
	case 1002:
		Toast.makeText(owner.activity, "关注失败", Toast.LENGTH_SHORT).show();
		break;
	case 1003:
		Toast.makeText(owner.activity, "成功添加到\"我的喜欢\"", Toast.LENGTH_SHORT).show();
		break;
	case 1004:
		Toast.makeText(owner.activity, "添加到\"我的喜欢\"失败", Toast.LENGTH_SHORT).show();
		break;
	case 1005:
		Toast.makeText(owner.activity, "删除此喜欢成功", Toast.LENGTH_SHORT).show();
		break;
	case 1006:
		Toast.makeText(owner.activity, "删除此喜欢失败", Toast.LENGTH_SHORT).show();
		break;
    // Both 400 and 404 give the same network-problem toast.
    case 400:
    case 404:
    	Toast.makeText(owner.activity, "网络不给力，请检查网络连接", Toast.LENGTH_SHORT).show();
    	break;
	case 1009:
		Toast.makeText(owner.activity, "评论成功", Toast.LENGTH_SHORT).show();
		break;
	case 1010:
		Toast.makeText(owner.activity, "评论失败", Toast.LENGTH_SHORT).show();
		break;
    }
  }
}
