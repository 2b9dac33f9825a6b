/*
 * Opens the avatar dialog during registration. With no avatar yet it shows the activity's
 * photo-choice dialog. Otherwise it shows a three-option list whose taps go to
 * AvatarDialogClickListener.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.obvotix.app.adapter.SimpleStringAdapter;

import java.util.ArrayList;

final class AvatarPickClickListener2 implements View.OnClickListener {
  private RegisterActivity activity;

  AvatarPickClickListener2(RegisterActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    Dialog dialog = null;
    RegisterActivity registerActivity = activity;
    // A null bitmap means no avatar has been picked, so the keep and delete options are skipped
    // and the photo source choice is shown directly.
    if(registerActivity.avatarBitmap == null) {
      dialog = registerActivity.createPhotoChoiceDialog();
    } else {
      ContextThemeWrapper context = new ContextThemeWrapper(registerActivity, android.R.style.Theme_Light);
      ArrayList<String> list = new ArrayList<String>();
      list.add("就用原来的");
      list.add("删除头像");
      list.add("选择头像");
      SimpleStringAdapter simpleStringAdapter = new SimpleStringAdapter(context, list);
      // Checked index -1 leaves no row preselected. The list order of keep, delete and choose puts
      // those options at positions 0, 1 and 2.
      AlertDialog.Builder singleChoiceItems = new AlertDialog.Builder(context).setTitle("选择头像").setSingleChoiceItems(simpleStringAdapter, -1, new AvatarDialogClickListener(registerActivity));
      dialog = singleChoiceItems.create();

    }
    // Only a non-null dialog is shown, which covers a null result from createPhotoChoiceDialog.
    if(dialog != null) {
      dialog.show();
    }
  }
}
