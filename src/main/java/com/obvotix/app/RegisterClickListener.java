/*
 * Click handler that opens RegisterActivity with the extra registerandlogin set to 1000, then
 * dismisses the dialog it was given.
 */
package com.obvotix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.RegisterActivity;

final class RegisterClickListener implements View.OnClickListener
{
  private final Context context;
  private final Dialog dialog;
  private MeilishuoApplication app;
  
  RegisterClickListener(MeilishuoApplication app, Context context, Dialog dialog)
  {
    this.app = app;
	this.context = context;
    this.dialog = dialog;
  }
  
  public final void onClick(View v)
  {
    Intent intent = new Intent(this.context, RegisterActivity.class);
    intent.putExtra("registerandlogin", 1000);
    this.context.startActivity(intent);
    // The dismiss comes after startActivity, so the dialog closes only once the register screen
    // has been requested.
    this.dialog.dismiss();
  }
}
