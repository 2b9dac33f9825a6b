/*
 * Copies the clicked preset title into titleEditText, where it can be edited or confirmed.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class TopicTitleItemClickListener implements AdapterView.OnItemClickListener {

    TopicTitleItemClickListener(ChooseTitileTopicPhotoActivity choosetitiletopicphotoactivity, String as[]) {
        activity = choosetitiletopicphotoactivity;
        titles = as;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The row position indexes titles directly, so the list must show these titles in the same
        // order and count.
        activity.titleEditText.setText(titles[i]);
    }

    private ChooseTitileTopicPhotoActivity activity;
    private final String titles[];
}
