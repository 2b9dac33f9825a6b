/*
 * Single-choice list of groups, each row showing a name and a check box. selectedPosition is the
 * only selection state; the row click listener and the check box listener both write it and call
 * notifyDataSetChanged, so every visible row redraws its box.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.Group;

import java.util.ArrayList;

/**
 * 联系人或谷（Model）列表的选择
 *
 */
public final class ContactSelectAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	private TextView nameView;
	private CheckBox checkBox;
	/**
	 * Starts at 0, so the first row is checked before any tap and again after clearSelection.
	 */
	int selectedPosition = 0;

	public ContactSelectAdapter(Context context, ArrayList data) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = data;

	}
	
	 public int getSelectedPosition() {
    	 return selectedPosition;
     }
	 
     public void clearSelection() {
    	 selectedPosition=0;
     }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Group item = (Group) getItem(position);
		// Every call inflates a fresh row and convertView is never reused, so the nameView and
		// checkBox fields hold only the latest row.
		View aView = inflater.inflate(R.layout.contactsitem, null);
		nameView = (TextView) aView.findViewById(R.id.contact_name);
		checkBox = (CheckBox) aView.findViewById(R.id.contacts_check);
		checkBox.setButtonDrawable(R.drawable.yaoqing_radio_selector);
	
		if(selectedPosition==position){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
		
		nameView.setText(item.name);
		// The listener is set after setChecked, so the programmatic check above does not fire it.
		checkBox.setOnCheckedChangeListener(new PositionCheckListener(this,position));
		aView.setOnClickListener(new PositionClickListener(this,position));
		
		return aView;
	}

}
