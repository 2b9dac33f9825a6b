/*
 * Backs a contact picker list where each row shows a contact map's "name" entry and a checkbox.
 * The checkbox state lives in SelectContactsActivity.checkedStates, indexed by position, so it
 * survives row recycling. Rows are reused through a view holder, and ContactCheckListener writes
 * each checkbox change back to that shared list.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvotix.R;

import java.util.List;
import java.util.Map;

final class ContactsAdapter extends BaseAdapter {

	private List contacts;
	private LayoutInflater inflater;
	private Context context;
	final SelectContactsActivity activity;

	public ContactsAdapter(SelectContactsActivity activity, Context context, List contacts) {
		super();
		this.activity = activity;
		this.context = context;
		this.contacts = contacts;

		// Appends one false per contact, so positions match list indexes only when checkedStates
		// starts empty.
		for (int i = 0; i < contacts.size(); i++) {
			activity.checkedStates.add(false);
		}

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.contacts.size();
	}

	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map contact = (Map) this.contacts.get(position);
		Boolean checked = (Boolean) this.activity.checkedStates.get(position);
		View v = convertView;
		ContactViewHolder2 holder;
		if (v == null) {
			v = this.inflater.inflate(R.layout.contactsitem, null);
			holder = new ContactViewHolder2();
			holder.textView = (TextView) v.findViewById(R.id.contact_name);
			holder.checkBox = (CheckBox) v.findViewById(R.id.contacts_check);

			v.setTag(holder);

		} else {
			holder = (ContactViewHolder2) v.getTag();
		}

		holder.textView.setText((String) contact.get("name"));
		// The id carries the position to ContactCheckListener; it is set before setChecked so that
		// a listener still attached from an earlier binding writes to this row's slot.
		holder.checkBox.setId(position);
		holder.checkBox.setChecked(checked);
		holder.checkBox
				.setOnCheckedChangeListener(new ContactCheckListener(this));
		return v;
	}
}
