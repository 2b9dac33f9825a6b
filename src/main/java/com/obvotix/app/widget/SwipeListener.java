/*
 * A callback that gets the view and position when a flow switches views.
 */
package com.obvotix.app.widget;

import android.view.View;

public interface SwipeListener {

	void onSwitched(View view, int position);

}
