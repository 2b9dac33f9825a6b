/*
 * Opens a titled single-choice dialog with three avatar sources: take a photo, choose from the
 * album, or cancel. The rows come from a SimpleStringAdapter. A PhotoSourceDialogListener bound to
 * the same profile activity handles the choice.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.obvotix.app.adapter.SimpleStringAdapter;

import java.util.ArrayList;

final class AvatarPickClickListener implements View.OnClickListener {
    private SettingProfileActivity profileActivity;

    AvatarPickClickListener(SettingProfileActivity activity) {
        profileActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One light-themed wrapper feeds both the adapter and the builder, so the rows and the
        // dialog share one theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(profileActivity, android.R.style.Theme_Light);
        ArrayList<String> avatarPicks = new ArrayList<String>();
        avatarPicks.add("拍摄照片");
        avatarPicks.add("从相册里选择");
        avatarPicks.add("取消");
        SimpleStringAdapter adapter = new SimpleStringAdapter(contextThemeWrapper, avatarPicks);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle("选择头像");
        // Passing -1 leaves no row checked when the dialog opens.
        builder.setSingleChoiceItems(adapter, -1, new PhotoSourceDialogListener(profileActivity));
        Dialog popup = builder.create();
        if (popup != null) {
            popup.show();
        }
    }
}
