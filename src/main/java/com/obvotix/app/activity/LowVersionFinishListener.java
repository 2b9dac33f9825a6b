/*
 * Builds an smsto: URI from the phone numbers of the checked contacts and opens the SMS app with
 * an invite text. checkedStates and contacts are read together by index, so their order must
 * match. contacts must have at least as many entries as checkedStates.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;

import java.util.Map;

///////////////////////////////////////////////////////////
//给选中的联系人发送邀请短信
///////////////////////////////////////////////////////////
final class LowVersionFinishListener implements View.OnClickListener {
	
	private SelectContactsActivityForLowVersion activity;

	LowVersionFinishListener(SelectContactsActivityForLowVersion selectContactsActivityForLowVersion) {
		this.activity = selectContactsActivityForLowVersion;
	}

	@Override
	public final void onClick(View v) {
		StringBuffer sb = new StringBuffer("smsto:");

		for (int i = 0; i < activity.checkedStates.size(); i++) {
			// The i-th state selects the i-th contact map. Its phonenumber value is appended
			// followed by a ';' separator.
			if ((Boolean) activity.checkedStates.get(i)) {
				sb.append(((Map) activity.contacts.get(i)).get("phonenumber")).append(";");
			}
		}
		// Drops the last character, the trailing ';' when a contact is checked, e.g. "smsto:1;2;"
		// becomes "smsto:1;2"; with none checked, "smsto:" becomes "smsto" and nothing is sent.
		StringBuffer s = sb.delete(sb.length() - 1, sb.length());
		if ("smsto".equals(s.toString())) {
			Toast.makeText(activity, "没有选择联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri smsToUri = Uri.parse(s.toString());
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// The invite text is built once from the stored nickname and user id, then reused on later
		// clicks.
		if (activity.inviteMessage == null) {
			activity.inviteMessage = "推荐你们下晴天集应用，好多美美的东西，记得加我，我在里面叫  "
					+ SettingsPrefs
							.getNickname(activity)
					+ " http://wap.qingtianji.example/i?u="
					+ SettingsPrefs
							.getUserId(activity);
		}

		// sms_body prefills the message text in the app that handles ACTION_SENDTO.
		intent.putExtra("sms_body", activity.inviteMessage);
		activity.startActivity(intent);
	}
}
