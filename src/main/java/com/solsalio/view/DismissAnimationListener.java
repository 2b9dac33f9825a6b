/*
 * Dismisses a ListDialog once its animation finishes, then calls ListDialog.onDismissed with that
 * dialog. Any follow-up work there therefore runs after the dialog is gone.
 */
package com.solsalio.view;

import android.view.animation.Animation;

/***************************************************
 * 动画结束后关闭对话框
 ***************************************************/
final class DismissAnimationListener implements Animation.AnimationListener{
    private ListDialog dialog;

    DismissAnimationListener(ListDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation){
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }

    @Override
    public void onAnimationEnd(Animation animation){
        dialog.dismiss();
        			ListDialog.onDismissed(this.dialog);
    }

}
