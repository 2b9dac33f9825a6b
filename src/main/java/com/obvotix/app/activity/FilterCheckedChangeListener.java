/*
 * Records a checkbox's new state in the activity's checkedStates, using the button's view id as
 * the index, then redraws the list. Each id must therefore be a valid index into that list.
 */
package com.obvotix.app.activity;

import android.widget.CompoundButton;

final class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private ContactsAdapter2 adapter;

    FilterCheckedChangeListener(ContactsAdapter2 contactsAdapter) {
        adapter = contactsAdapter;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        adapter.activity.checkedStates.set(compoundbutton.getId(), flag);
        adapter.notifyDataSetChanged();
    }
}
