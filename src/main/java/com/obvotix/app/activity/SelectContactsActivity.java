/*
 * Lists the device's phone contacts for selection and fetches an invite text from the server.
 * onCreate reads every phone row once and keeps the rows that have both a display name and a
 * number, as maps keyed "name" and "phonenumber". It hands that list to ContactsAdapter and then
 * starts SelectContactsTask. loadInviteMessage makes a blocking GET and stores the reply's body in
 * inviteMessage, and onCheckedChanged sets every entry of checkedStates at once.
 */
package com.obvotix.app.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

public class SelectContactsActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Columns requested from the phone data table; only the name and the number are read below.
	 */
	private static final String[] contactProjection = new String[] {
			Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID };

	private ListView contactsList;
	private Button cancelButton;
	private Button finishButton;

	private ContactsAdapter contactsAdapter;

	/**
	 * One entry per contact, reached here through the adapter's activity field. onCheckedChanged
	 * uses set, so at least contacts.size() entries must already exist.
	 */
	List checkedStates = new ArrayList();

	/**
	 * Stays null until loadInviteMessage gets a 200 reply with a body.
	 */
	String inviteMessage = null;

	List contacts;

	/**
	 * Does its network work on the calling thread. On a non-200 status or an IOException it only
	 * logs and leaves inviteMessage unchanged.
	 */
	static void loadInviteMessage(SelectContactsActivity activity) {
		DefaultHttpClient httpClient = HttpRequester.newClient();
		ApiRequester requester = new HttpRequester(httpClient);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(activity.getBaseContext())));
		params.add(new BasicNameValuePair("source", "invite"));
		HttpGet request = requester.buildGet(ApiUtils.buildUrl("invite/sms"),
				params);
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
		// Whatever button fires this, every contact takes the new state, and the adapter then
		// redraws.
		List checkedList = contactsAdapter.activity.checkedStates;
		for (int i = 0; i < contacts.size(); i++) {
			checkedList.set(i, isChecked);
		}
		contactsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcontactslayout);

		contactsList = (ListView) this.findViewById(R.id.contacts_listview);
		cancelButton = (Button) this.findViewById(R.id.cancel_btn);
		finishButton = (Button) this.findViewById(R.id.finish_btn);

		cancelButton.setOnClickListener(new SelectContactsCancelClickListener(
				this));
		finishButton.setOnClickListener(new SelectContactsSendClickListener(this));
		
		ContentResolver cr = getContentResolver();
		Cursor pCur = cr.query(Phone.CONTENT_URI, contactProjection, null,
				null, null);
		List phones = new ArrayList();
		// A null cursor leaves the list empty, so the screen still opens, with no contacts.
		if (pCur != null) {
			while (pCur.moveToNext()) {
				Map map = new HashMap();
				String phoneName = pCur.getString(pCur
						.getColumnIndex(Phone.DISPLAY_NAME));
				String phoneNumber = pCur.getString(pCur
						.getColumnIndex(Phone.NUMBER));
				// Rows without a name or a number are dropped, so list positions follow the kept
				// rows, not the cursor rows.
				if (!TextUtils.isEmpty(phoneName)
						&& !TextUtils.isEmpty(phoneNumber)) {
					map.put("name", phoneName);
					map.put("phonenumber", phoneNumber);
					phones.add(map);
				}

			}
		}

		contacts = phones;
		contactsAdapter = new ContactsAdapter(this,
				this, contacts);
		contactsList.setAdapter(contactsAdapter);

		// Started only after contacts and the adapter are in place.
		new SelectContactsTask(this).execute();

	}

}
