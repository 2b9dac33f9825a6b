/*
 * Turns message codes into toasts and screen changes for SettingProfileActivity. Code 1000 handles
 * logout success and 1003 handles edit success, and both leave the screen. Every other matched
 * code only shows a short toast.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class ProfileResultHandler extends Handler {
    private SettingProfileActivity profileActivity;

    ProfileResultHandler(SettingProfileActivity activity) {
        super();
        profileActivity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1000:
                Toast.makeText(profileActivity.getBaseContext(), "登出成功", Toast.LENGTH_SHORT).show();
                // Receivers of this action get JUMP_ACTIVITY_RETURN set to "fengmian" before
                // MainActivity starts and this screen finishes.
                Intent intent = new Intent("com.obvotix.app.action.jumpactivity.return");
                intent.putExtra("JUMP_ACTIVITY_RETURN", "fengmian");
                profileActivity.sendBroadcast(intent);
                Intent intent1 = new Intent(profileActivity, MainActivity.class);
                profileActivity.startActivity(intent1);
                profileActivity.finish();
                break;

            case 1001:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.loginoutfail), Toast.LENGTH_SHORT).show();
                break;

            // Codes 1002 and 1005 show the same server-busy text.
            case 1002:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
                break;

            // Edit success: RESULT_OK tells the caller to reload the profile.
            case 1003:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.editsuccess), Toast.LENGTH_SHORT).show();
                profileActivity.setResult(Activity.RESULT_OK);
                profileActivity.finish();
                break;

            case 1004:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.editfail), Toast.LENGTH_SHORT).show();
                break;

            case 1005:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
                break;

            // 30123 reports a nickname already in use; unlike 1003, the screen stays open.
            case 30123:
                Toast.makeText(profileActivity.getBaseContext(), "该昵称已被使用", Toast.LENGTH_SHORT).show();
                break;

            case 1006:
                Toast.makeText(profileActivity.getBaseContext(), profileActivity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                break;
        }
        // The base Handler call runs for every code, including unmatched ones.
        super.handleMessage(message);
    }
}
