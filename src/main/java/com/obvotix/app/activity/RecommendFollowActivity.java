/*
 * Shows a paged set of recommendations with a circle indicator, as one step of a follow flow.
 * RecommendFollowTask loads the items, and onDataLoaded refreshes the adapter built over the
 * recommended list. The follow button moves on only when followedIds is not empty. Both buttons
 * switch a tab in MainActivity and store the current step in SettingsPrefs.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.adapter.RecommendFollowAdapter;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.widget.CircleFlowIndicator;
import com.obvotix.app.widget.ViewFlow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RecommendFollowActivity extends BaseActivity  implements View.OnClickListener{

	private ViewFlow viewFlow;
    private Button backButton;
    private Button followButton;
    private RecommendFollowAdapter adapter;
    ArrayList recommended = new ArrayList();
    /**
     * Nothing in this class adds to it; onClick checks only whether it is empty.
     */
    public Set followedIds =  new HashSet();


    protected final void onDataLoaded() {
		adapter.notifyDataSetChanged();
	}


    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	setContentView(R.layout.recommendfollow);
        viewFlow = (ViewFlow)findViewById(R.id.viewflow);
        
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
         
        followButton = (Button) findViewById(R.id.follow_result_button);
        followButton.setOnClickListener(this);
        
    	adapter =  new RecommendFollowAdapter(this , this.recommended , this);
    	viewFlow.setAdapter(adapter, 0);
    	
        CircleFlowIndicator circleFlowIndicator =  (CircleFlowIndicator)findViewById(R.id.viewflowindic);
        
        viewFlow.setFlowIndicator(circleFlowIndicator);
        
		RecommendFollowTask recommendFollowTask = new RecommendFollowTask(this);
		recommendFollowTask.execute(new Void[0]);
    	
    }


    /**
     * Back returns to the group-choosing tab and resets the stored step to the first one. Both
     * branches need MainActivity.tabHost to be set already.
     */
    public  void onClick(View view) {
    	switch (view.getId()) {
    	
    	    case  R.id.back_button : 
    	    	MainActivity.tabHost.setCurrentTabByTag("mchoosegroupmaga_tab");
    	    	SettingsPrefs.setRecommendFollowStep(this , AppConstants.followFirstStep);
    	    	break;
    	    	
    	    case R.id.follow_result_button : 
    	    	
    	    	// With nothing followed, a toast is shown and the screen stays. Otherwise the home
    	    	// tab is shown, a homerefreshaction broadcast carries the follow-prompt flag (the
    	    	// same string as key and value), and the step is stored as successful.
    	    	if( followedIds.isEmpty()) {
    	    		String prompt = "你至少需要关注一个杂志社哦";
    	    		Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
    	    	}else {
        	      	MainActivity.tabHost.setCurrentTabByTag("mhome_tab");
    	      		Intent intent = new Intent("homerefreshaction");
    	      		intent.putExtra(AppConstants.followPromptFlag, AppConstants.followPromptFlag);
    			    sendBroadcast(intent);
    	    		SettingsPrefs.setRecommendFollowStep(this , AppConstants.followStepSuccess);
    	    	} 
    	    	break;
    	}
    }
    
    /**
     * Back opens the exit dialog and is consumed; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		 new ExitDialog(this).show();
			  return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
