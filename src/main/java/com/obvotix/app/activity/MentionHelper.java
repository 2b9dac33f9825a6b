package com.obvotix.app.activity;

import android.content.Context;

//持有AddMetionActivity及其Context
///////////////////////////////////////////////////////////
final class MentionHelper {

	private AddMetionActivity activity;
	private Context context;

	public MentionHelper(AddMetionActivity addMetionActivity, Context baseContext) {
		// Keeps the activity together with the given context, which is set last.
		context=null;
		activity = addMetionActivity;
		context = baseContext;
	}
	
}
