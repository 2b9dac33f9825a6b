/*
 * Records the registration gender choice. The male button sets genderChosen to false, the female
 * button sets it to true, and any other id leaves it unchanged.
 */
package com.obvotix.app.activity;

import android.widget.RadioGroup;

import com.obvotix.R;

final class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
  private RegisterActivity activity;

  SexCheckedChangeListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    if(R.id.sex_type_male == checkedId) {
      activity.genderChosen = false;
    } else if(R.id.sex_type_female == checkedId) {
      activity.genderChosen = true;
    }
  }
}
