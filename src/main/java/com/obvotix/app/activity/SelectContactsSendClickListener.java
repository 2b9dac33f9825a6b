/*
 * Builds an SMS intent addressed to every checked contact and opens the messaging app with an
 * invite text.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;

import java.util.Map;

final class SelectContactsSendClickListener implements View.OnClickListener {
  private SelectContactsActivity activity;

  SelectContactsSendClickListener(SelectContactsActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    StringBuffer mobiles = new StringBuffer("smsto:");
    // checkedStates is read by the same index as contacts, so entry i of each describes the same
    // person.
    for (int i = 0; i < activity.checkedStates.size(); i++) {
      if ((Boolean) activity.checkedStates.get(i)) {
        mobiles.append(((Map) activity.contacts.get(i)).get("phonenumber")).append(";");
      }
    }

    // Dropping the last character removes the trailing separator. smsto:123;456; becomes
    // smsto:123;456, and with nothing checked smsto: becomes smsto, which triggers the toast.
    String mobileNumbers = mobiles.substring(0, mobiles.length() - 1);
    if ("smsto".equals(mobileNumbers)) {
      Toast.makeText(activity, "没有选择联系人", Toast.LENGTH_SHORT).show();
    } else {
      Uri uri = Uri.parse(mobileNumbers);
      Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
      // The invite text is built once and kept on the activity, so later sends reuse it.
      if (activity.inviteMessage == null) {
        activity.inviteMessage = "推荐你们下悦购应用，好多美美的东西，记得加我，我在里面叫  "+ SettingsPrefs.getNickname(activity)+" http://wap.shop.example/i?u="+SettingsPrefs.getUserId(activity);
      }
      intent.putExtra("sms_body", activity.inviteMessage);
      activity.startActivity(intent);
    }
  }
}
