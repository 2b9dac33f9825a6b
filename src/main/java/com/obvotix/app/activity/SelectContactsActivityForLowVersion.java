/*
 * Contact picker that reads the older Contacts.Phones provider instead of ContactsContract.
 * onCreate keeps each row with a non-empty name and number as a map under "name" and
 * "phonenumber", shows them through ContactsAdapter2 and starts LowVersionContactsTask.
 * loadInviteMessage makes a blocking GET to invite/sms and stores the reply's body field in
 * inviteMessage. onCheckedChanged gives every entry of checkedStates the same state.
 */
package com.obvotix.app.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts.Phones;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.net.ApiRequester;
import com.obvotix.app.net.HttpRequester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class SelectContactsActivityForLowVersion extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	private static final String [] contactProjection = new String[] {
        "_id",
        "display_name",
        "data1",
        "contact_id"
    };
	
	private ListView contactsList;
	private Button cancelButton;
	private Button finishButton;
	
	private ContactsAdapter2 contactsAdapter;
	
	/**
	 * Holds one checked state per contact and is read through ContactsAdapter2's activity field.
	 * Because entries are replaced with set, the list must already hold contacts.size() items.
	 */
	List checkedStates = new ArrayList();

	/**
	 * Keeps its last value, null at first, unless a 200 reply carries a body.
	 */
	String inviteMessage = null;

	List contacts;

	/**
	 * Blocks the calling thread for the request. A non-200 status is ignored, and an IOException
	 * is only logged.
	 */
	static void loadInviteMessage(SelectContactsActivityForLowVersion activity) {
		DefaultHttpClient httpClient = HttpRequester.newClient();
		ApiRequester requester = new HttpRequester(httpClient);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
		params.add(new BasicNameValuePair("source", "invite"));
		HttpGet request = requester.buildGet(ApiUtils.buildUrl("invite/sms"), params);
		try {
			HttpResponse response = requester.execute(request);
			String entityValue = EntityUtils.toString(response.getEntity());
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject json = (JSONObject) JsonUtil.parse(entityValue);
				try {
					activity.inviteMessage = JsonUtil.getString(json, "body");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every position takes isChecked, whichever view fired, and the list is then redrawn.
		List checkedList = contactsAdapter.activity.checkedStates;
		for (int i = 0; i < contacts.size(); i++) {
			checkedList.set(i, isChecked);
		}
		contactsAdapter.notifyDataSetChanged();
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcontactslayout);
		
		contactsList = (ListView) this.findViewById(R.id.contacts_listview);
		cancelButton = (Button) this.findViewById(R.id.cancel_btn);
		finishButton = (Button) this.findViewById(R.id.finish_btn);
		
		cancelButton.setOnClickListener(new LowVersionCancelListener(this));
		finishButton.setOnClickListener(new LowVersionFinishListener(this));
		
		ContentResolver cr = getContentResolver();  
        // A null projection returns all columns, and the name and number columns are then looked
        // up by their names.
        Cursor pCur = cr.query(Phones.CONTENT_URI, null, null, null, null);  
        List phones = new ArrayList();
        if (pCur != null) {
        	while(pCur.moveToNext()) {
        		Map map = new HashMap();
        		String phoneName = pCur.getString(pCur.getColumnIndex(Phones.NAME));
        		String phoneNumber = pCur.getString(pCur.getColumnIndex(Phones.NUMBER));
        		// Rows missing either field are skipped, so an index in contacts need not match a
        		// cursor position.
        		if(!TextUtils.isEmpty(phoneName) && !TextUtils.isEmpty(phoneNumber)) {
        			map.put("name", phoneName);
        			map.put("phonenumber", phoneNumber);
        			phones.add(map);
        		}
        	}
        }
        
        contacts = phones;
        contactsAdapter = new ContactsAdapter2(this, this, contacts);
		contactsList.setAdapter(contactsAdapter);
        
        // Runs after the adapter is set, so the list is already on screen with the contacts read
        // above.
        new LowVersionContactsTask(this).execute();
        
	}
}
