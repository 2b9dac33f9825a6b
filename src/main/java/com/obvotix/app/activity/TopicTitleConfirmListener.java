/*
 * Confirms the typed topic title. A non-empty title is returned to the caller under "topic_title"
 * with RESULT_OK and the screen closes; an empty one shows a short toast and the screen stays
 * open.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obvotix.app.helper.ApiUtils;

final class TopicTitleConfirmListener implements android.view.View.OnClickListener {

    TopicTitleConfirmListener(ChooseTitileTopicPhotoActivity choosetitiletopicphotoactivity) {
        activity = choosetitiletopicphotoactivity;
    }

    @Override
    public final void onClick(View view) {
        // The text is not trimmed here, so whatever ApiUtils.isEmpty accepts is returned exactly
        // as typed.
        String s = activity.titleEditText.getText().toString();
        if(!ApiUtils.isEmpty(s)) {
            Intent intent = new Intent();
            intent.putExtra("topic_title", s);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        } else {
            Toast.makeText(activity, "\u76F8\u518C\u540D\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private ChooseTitileTopicPhotoActivity activity;
}
