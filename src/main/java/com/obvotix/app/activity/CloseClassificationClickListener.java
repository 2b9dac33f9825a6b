/*
 * Finishes the ClassificationActivity it was built with whenever the attached view is clicked; no
 * result is set first.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CloseClassificationClickListener implements View.OnClickListener {
    private ClassificationActivity classificationActivity;

    CloseClassificationClickListener(ClassificationActivity activity) {
        classificationActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        classificationActivity.finish();
    }
}
