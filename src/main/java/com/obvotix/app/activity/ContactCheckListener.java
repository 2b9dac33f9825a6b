/*
 * Records a row checkbox's new state in the activity's checkedStates list and redraws the list.
 */
package com.obvotix.app.activity;

import android.widget.CompoundButton;

final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    public void onCheckedChanged(CompoundButton compoundButton, boolean checkedChanged) {
        // The button's id is used as the list index; ContactsAdapter sets it to the row position
        // before it attaches this listener.
        this.adapter.activity.checkedStates.set(compoundButton.getId(), checkedChanged);
        this.adapter.notifyDataSetChanged();
        return;
    }

    ContactCheckListener(ContactsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    private ContactsAdapter adapter;
}
