/*
 * Shares a web page to WeChat. Both share methods show a toast and stop when thumb is null.
 * Otherwise they wrap the URL, title and description in a WXMediaMessage with an 80x80 JPEG
 * thumbnail and pass the request to the given handle. shareWebpage sends an r request straight
 * away. shareWebpageWithDialog first needs check to pass, then calls wxApi.a with APP_ID and sends
 * an a_2 request.
 */
package com.obvotix.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.r;

import java.io.ByteArrayOutputStream;

public final class WeixinShare {

	/** The app's id with WeChat (set when the app is registered there); every WeChat call uses it. */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Values are appended as given: twitterid "12" and userId "5" end the link with
	 * twitterid=12&userid=5.
	 */
	public static String buildShareUrl(String twitterid, String userId) {
		StringBuilder url = new StringBuilder(); 
		url.append("http://wap.shop.example/wapShare/weixin?");
		url.append("twitterid=").append(twitterid).append("&");
		url.append("userid=").append(userId);
		return url.toString();
	}

	public static void shareWebpage(com.tencent.mm.sdk.openapi.c wxApi, Context context, Bitmap thumb,
			String title, String desc, String url, String uid) {
		if (thumb == null) {
			Toast.makeText(context, "尚未获取图片", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			// Passing false keeps the caller's bitmap usable after the call.
			byte[] thumbData = compressThumbnail(thumb, false);
			msg.thumbData = thumbData;
			r req = new r();
			req.a = uid;
			req.b = msg;
			wxApi.a(req);
		}
	}

	public static void shareWebpageWithDialog(com.tencent.mm.sdk.openapi.c wxApi,
			Context context, Bitmap thumb, String title, String desc,
			String url, String uid, boolean recycle) {
		// When check fails it has already shown a dialog, so nothing is sent and thumb is left
		// untouched.
		if (check(wxApi, context)) {
			wxApi.a(APP_ID);
			if (thumb == null) {
				Toast.makeText(context, "尚未获取图片", Toast.LENGTH_SHORT).show();
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = desc;
				// With recycle true, thumb is recycled once drawn, so the caller must not use it
				// again.
				byte[] thumbData = compressThumbnail(thumb, recycle);
				msg.thumbData = thumbData;
				com.tencent.mm.sdk.openapi.a_2 req = new com.tencent.mm.sdk.openapi.a_2();
				req.b = uid;
				req.a = msg;
				wxApi.a(req);
			}
		}
	}
	
	private static byte[] compressThumbnail(Bitmap bmp, boolean recycled) {
		// RGB_565 stores no alpha, so the thumbnail drops any transparency.
		Bitmap thumb = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);
		Rect ssr;
		// The source is the top-left square whose side is the shorter edge. A 300x200 bitmap gives
		// (0,0,200,200), dropping the right 100 columns before scaling to 80x80. Equal sides take
		// the else branch with the same result.
		if(bmp.getHeight() > bmp.getWidth()){  //高>宽
			ssr = new Rect(0, 0, bmp.getWidth(), bmp.getWidth());
		}else{
			ssr = new Rect(0, 0, bmp.getHeight(), bmp.getHeight());
		}
		Rect dsr = new Rect(0, 0, 80, 80);
        canvas.drawBitmap(bmp, ssr, dsr, null);
        // Recycling must wait until after drawBitmap, which still reads bmp's pixels.
        if(recycled){
        	bmp.recycle();
        }
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
		thumb.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	 /**
	  * Returns true only when wxApi.a() and wxApi.b() both return true. Otherwise it shows one
	  * non-cancelable dialog and returns false at once, without waiting for the user's choice.
	  */
	 private static boolean check(com.tencent.mm.sdk.openapi.c wxApi, Context context) {
	        boolean ret = true;
	        if (!wxApi.a()) {    //未安装微信
	            ret = false;
	            new AlertDialog.Builder(context)
                .setMessage("您尚未安装微信，需要安装吗？")
                .setCancelable(false)
                .setPositiveButton("安装", new InstallClickListener(context))
                .setNegativeButton("取消", new CancelDialogButtonListener()).show();      
	        } else {
	            if (!wxApi.b()) {   //微信版本过低
	                ret = false;
	                 new AlertDialog.Builder(context)
	                 .setMessage("您的微信不是最新版，需要安装最新版吗？")
	                 .setCancelable(false)
	                 .setPositiveButton("安装", new UpdateInstallClickListener(context))
	                 .setNegativeButton("取消", new CancelDialogListener()).show();
	            }
	        }
	        return ret;
	    }

}
