/*
 * Shows a style-test result. onCreate binds the result button, text and picture, and onResume
 * starts a new StyleTestResultTask each time the screen comes forward. The button switches the
 * main tab host to the recommend-follow tab and records the follow step as the second one. Back
 * opens an exit dialog instead of leaving.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.views.MeilishuoImageView;

public class StyleTestResultActivity extends BaseActivity implements View.OnClickListener{
	private Button seeResultButton;
	TextView resultContent;
	MeilishuoImageView resultPic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.styleresultlayout);
		seeResultButton = (Button)findViewById(R.id.see_result_button);
		seeResultButton.setOnClickListener(this);
		resultContent = (TextView) findViewById(R.id.style_result_content);
		resultPic = (MeilishuoImageView) findViewById(R.id.style_result_pic);
		
	}
	@Override
	protected void onResume(){
		// Runs on every resume, not only the first, so the result is fetched again after each
		// return to the screen.
		new StyleTestResultTask(this).execute();
		super.onResume();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog dialog = new ExitDialog(StyleTestResultActivity.this);
			dialog.show();
			// Returning true consumes Back, so the activity is not finished here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.see_result_button:
			MainActivity.tabHost.setCurrentTabByTag("mrecommendfollow_tab");
			SettingsPrefs.setRecommendFollowStep(this, AppConstants.followSecondStep);
			break;
		}
	}
	
	
}
