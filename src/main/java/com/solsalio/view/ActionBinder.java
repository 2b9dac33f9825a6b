/*
 * Contract for styling an ad row's action control by action type.
 */
package com.solsalio.view;

import android.view.View;

public interface ActionBinder {
	void bindAction(View view, ActionType actionType);
}
