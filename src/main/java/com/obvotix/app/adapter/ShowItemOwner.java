/*
 * Adapter listing TwitterUser entries as rows with a nickname, an avatar and a formatted update
 * time. Each row opens its entry through a ShowItemClickListener that is given the user and the
 * row position.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.model.TwitterUser;
import com.obvotix.app.views.MyImageView;

import java.util.ArrayList;

public final class ShowItemOwner extends BaseImageAdapter
{
  public ShowItemOwner(Context context, ArrayList items)
  {
    super(context, R.layout.like_message_item, items); 
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View conview;
	TwitterUser model = (TwitterUser)this.getItem(position);
    // A new row is inflated on every call; convertView is not reused.
    conview = inflater.inflate(R.layout.like_message_item, null);
    TextView textView1 = (TextView)conview.findViewById(R.id.username);
    MyImageView mimg = (MyImageView)conview.findViewById(R.id.head_icon);
    TextView time = (TextView)conview.findViewById(R.id.datatime);
    // updateTime is parsed as a decimal number and multiplied by 1000 before formatting, so
    // "1500000000" becomes 1500000000000L. A null or non-numeric string makes parseLong throw
    // NumberFormatException.
    long timelong = 1000L * Long.parseLong(model.updateTime);
    textView1.setText(""+model.nickname);
    time.setText(ApiUtils.formatTime(Long.valueOf(timelong)));
    conview.setOnClickListener(new ShowItemClickListener(this, model, position));
    loadImage(model.picUrl, mimg);
    return conview;
  }
}
