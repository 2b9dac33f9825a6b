/*
 * Shows a grid of interest choices for the follow-recommendation flow and lets the user go on to
 * the next step. onCreate binds the views and starts InterestFollowTask with interestId.
 * onDataLoaded then fills the title, prompt and description from interestGroup and builds the grid
 * adapter. The next button only acts when selectedStyle is non-null. It stores that style's first
 * value as the recommend-follow id, switches the main tab and records the second follow step.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.model.ItemGroup;
import com.obvotix.app.model.StringTriple;

/**
 * 这个是导航选type兴趣的界面.
 */
public class ChooseInterestFollowActivity extends BaseActivity implements OnClickListener {

	private GridView gridView;

	private InterestAdapter adapter;

	private Button nextButton;

	private TextView titleView;

	private TextView promptView;

	private TextView descriptionView;

	ItemGroup interestGroup;

	StringTriple selectedStyle;
	
	ImageView imageView = null;

	private final String interestKey = "interest";

	private final String resultKey = "result";

	private final String followKey = "follow";

	/**
	 * Starts as the empty string and is the only argument passed to InterestFollowTask in
	 * onCreate.
	 */
	protected String interestId = "";

	@Override
	protected final void onDataLoaded() {
		// With no group, no view is touched, but super.onDataLoaded still runs.
		if (interestGroup != null) {
			// The next button is shown only when showNext is exactly the string "1". Any other
			// value leaves the visibility the layout gives it.
			if ("1".equals(interestGroup.showNext)) {
				nextButton.setVisibility(View.VISIBLE);
			}
			// Null or empty texts keep whatever the layout already shows.
			if (!TextUtils.isEmpty(interestGroup.title)) {
				titleView.setText(interestGroup.title);
			}
			if (!TextUtils.isEmpty(interestGroup.prompt)) {
				promptView.setText(interestGroup.prompt);
			}
			if (!TextUtils.isEmpty(interestGroup.description)) {
				descriptionView.setText(interestGroup.description);
				descriptionView.setVisibility(View.VISIBLE);
			}
	    // The adapter's last argument is 1 when the type equals "follow" and 0 otherwise. Because
	    // equals is called on the constant, a null type safely gives 0.
	    if(followKey.equals(interestGroup.type)){
	    	adapter = new InterestAdapter(this, this,interestGroup.items,1);
	    }else{
	    	adapter = new InterestAdapter(this, this,interestGroup.items,0);
	    }
			gridView.setAdapter(adapter);
		}
		super.onDataLoaded();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_do_next:
			// With no style chosen, nothing is saved and the user only gets a toast.
			if (null != selectedStyle) {
				SettingsPrefs.setRecommendFollowId(this, selectedStyle.first);
				MainActivity.tabHost.setCurrentTabByTag("mrecommendfollow_tab");
				SettingsPrefs.setRecommendFollowStep(this, AppConstants.followSecondStep);
			}else{
				Toast.makeText(getBaseContext(), "亲，你还没点击风格图片选择风格哦", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosegropmagalayout);
		gridView = (GridView) findViewById(R.id.gridview);
		nextButton = (Button) findViewById(R.id.choose_do_next);
		nextButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.pagetitle);
		promptView = (TextView) findViewById(R.id.content_promot);
		descriptionView = (TextView) findViewById(R.id.content_description);
		InterestFollowTask task = new InterestFollowTask(this);
		task.execute(new String[] { interestId });

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it never finishes the activity directly; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(this).show();// 按下返回键时显示对话框
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
