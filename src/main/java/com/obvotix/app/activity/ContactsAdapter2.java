/*
 * List adapter that shows each contact map's "name" in a row with a checkbox. The checked state
 * lives in the activity's shared checkedStates list, indexed by position, and the constructor pads
 * that list before any row is drawn. getView reads the flag for its position and attaches a fresh
 * FilterCheckedChangeListener on every bind.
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

final class ContactsAdapter2 extends BaseAdapter {

	private Context context;
	private List contacts;
	private LayoutInflater inflater;
	final SelectContactsActivityForLowVersion activity;

	public ContactsAdapter2(
			SelectContactsActivityForLowVersion selectContactsActivityForLowVersion,
			Context context, List contacts) {
		this.activity = selectContactsActivityForLowVersion;
		this.context = context;
		this.contacts = contacts;

		// Adds one unchecked flag per contact, so 3 contacts append 3 FALSE values to the
		// activity's list; getView depends on this for every position it asks for.
		for (int i = 0; i < contacts.size(); ++i) {
			selectContactsActivityForLowVersion.checkedStates.add(Boolean.FALSE);
		}

		this.inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		return this.contacts.size();
	}

	public final Object getItem(int position) {
		return this.contacts.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		View itemView;
		Map contact = (Map) this.contacts.get(position);
		Boolean checked = (Boolean) this.activity.checkedStates.get(position);
		if (convertView == null) {
			// The row is inflated without a parent, so no list layout params are applied. The
			// holder is stored as the tag so recycled rows skip the findViewById lookups.
			convertView = this.inflater.inflate(R.layout.contactsitem, (ViewGroup) null);
			viewHolder = new ContactViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contacts_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText((String) contact.get("name"));
		// The checkbox id is overwritten with the row position, so a recycled checkbox always
		// carries the row it currently shows.
		viewHolder.checkBox.setId(position);
		viewHolder.checkBox.setChecked(checked.booleanValue());
		viewHolder.checkBox.setOnCheckedChangeListener(new FilterCheckedChangeListener(this));
		itemView = convertView;
		return itemView;
	}
}
