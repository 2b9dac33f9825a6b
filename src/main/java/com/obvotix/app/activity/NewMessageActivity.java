/*
 * Lets the user write a private message to a named recipient and send it. onCreate fills in the
 * recipient from the "toname" extra when present. Tapping send checks the input, shows a progress
 * dialog and runs a SendMessageTask built with this activity. sendMessage and dismissProgress are
 * static helpers that take the activity explicitly.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.helper.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NewMessageActivity extends BaseActivity implements View.OnClickListener{
	private Button cancelButton;
	EditText contentEdit = null;
	EditText recipientEdit = null;
	private Button sendButton;
	
	ProgressDialog progressDialog;
	
	// Sends a private message to the given account and returns the raw response.
	static String sendMessage(NewMessageActivity activity, String account, String text)
	{
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("account", account));
		// The account type is fixed at "0" for every send.
		pairs.add(new BasicNameValuePair("accountType", "0"));
		pairs.add(new BasicNameValuePair("text", text));
		// Uses the handler field from BaseActivity and passes false where queryNewMessages passes
		// true.
		return HttpUtil.requestString(pairs, "private_msg/send", false, activity.handler);
	}
	
	static void dismissProgress(NewMessageActivity activity)
	{
		// Checking both null and isShowing makes the call do nothing before the dialog exists or
		// after it is already closed.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				finish();
				break;
			case R.id.finish:
			{
				
				// The checks run in order. The first failing one shows its toast and breaks out,
				// so nothing is sent.
				if(recipientEdit.getText().toString().length() == 0)
				{
					Toast.makeText(getBaseContext(), "请输入收件人", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(contentEdit.getText().toString().length() == 0)
				{
					Toast.makeText(getBaseContext(), "内容为空", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Up to 200 characters are accepted; for example, 201 is rejected.
				if(contentEdit.getText().toString().length() > 200)
				{
					Toast.makeText(getBaseContext(), "内容太多", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The dialog is indeterminate and can be cancelled, and it is stored so
				// dismissProgress can close it.
				progressDialog= ProgressDialog.show(this, "" ,"私信发送中..." , true,true);
				
				SendMessageTask task = new SendMessageTask(this);
				task.execute();
			}
				break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmessage_view);
		// Sets the page name field inherited from BaseActivity.
		pageName = "bianjisixin";
		//获取到输入框对象
		recipientEdit = (EditText)findViewById(R.id.newmessage_username);
		contentEdit = (EditText)findViewById(R.id.newmessage_content);
		
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		String name = getIntent().getStringExtra("toname");
		if(!TextUtils.isEmpty(name))
		{
			recipientEdit.setText(name);
		}
		sendButton = (Button) findViewById(R.id.finish);
		sendButton.setOnClickListener(this);
	}
	
}
