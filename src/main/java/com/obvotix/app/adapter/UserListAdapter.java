/*
 * Adapter for a checkable list of Member rows, each with an avatar, a name and a check box.
 * Checked state lives in the selected set, keyed by row position, rather than in the views.
 * getView sets each recycled box again from that set. Taps are handled by a CheckBoxListener on
 * the whole row, and the box itself is made unclickable.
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
import com.obvotix.app.model.Member;
import com.obvotix.app.views.MeilishuoImageView2;

import java.util.ArrayList;
import java.util.HashSet;

public final class UserListAdapter extends BaseAdapter
{
  private ArrayList items = new ArrayList();
  private Context context = null;
  CheckedCallback listener = null;
  /**
   * Holds autoboxed row positions, so an entry refers to an index in whichever list is current,
   * not to a particular member.
   */
  HashSet selected = new HashSet();
  
  public UserListAdapter(ArrayList items,Context context)
  {
    this.context = context;
    this.items = items;
  
  }
  
  public final void setListener(CheckedCallback listener)
  {
    this.listener = listener;
  }


  /**
   * Swaps the backing list without calling notifyDataSetChanged, so the caller must call it for
   * the list view to refresh.
   */
  public final void setItems(ArrayList arrayList){   
      this.items = arrayList;   
  } 
  
  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    Member model = (Member)items.get(position);
    View result = convertView;
	CommentViewHolder holder;
    // The child views are looked up and the custom check drawable is applied only when a row view
    // is first inflated; recycled views reuse the holder from their tag.
    if (convertView == null){
    	holder = new CommentViewHolder(this);
    	result = LayoutInflater.from(this.context).inflate(R.layout.weibo_share_userlist_layout, null);
       MeilishuoImageView2 imageView = (MeilishuoImageView2)result.findViewById(R.id.userIcon);
       TextView titleView = (TextView)result.findViewById(R.id.user_name);
       CheckBox checkBox = (CheckBox)result.findViewById(R.id.user_check);
       checkBox.setButtonDrawable(R.drawable.yaoqing_radio_selector);
       holder.image = imageView;
       holder.checkBox = checkBox;
       holder.title = titleView;
       result.setTag(holder);
    }else{
      holder = (CommentViewHolder)convertView.getTag();    	
    }
    // The box is set in both directions, so a recycled view never keeps the tick of the row it
    // showed before.
    if (selected.contains(position)){
      holder.checkBox.setChecked(true);
    }else{
      holder.checkBox.setChecked(false);
    }
    final CheckBox checkView = holder.checkBox;
    // A new listener is attached on every bind so that it carries the current position; a reused
    // view then reports the row it now shows.
    result.setOnClickListener(new CheckBoxListener(this, checkView, position));
	// With the box unclickable, a tap on it goes to the row's listener instead of toggling the box
	// on its own.
	holder.checkBox.setClickable(false);
    holder.image.loadImage(model.getAvatar());
	holder.title.setText(model.getWeiboName());
    return result;
  }
}
