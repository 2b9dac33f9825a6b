/*
 * Copies the tapped row's title into titleEditText, using the row position as the index into
 * topicTitles, so that list must follow the adapter's order.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class TitleTopicItemClickListener implements AdapterView.OnItemClickListener {
    private ChooseTitileTopicPhotoActivity activity;

    TitleTopicItemClickListener(ChooseTitileTopicPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long l) {
        activity.titleEditText.setText((CharSequence) activity.topicTitles.get(index));
    }
}
