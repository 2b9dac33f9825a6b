/*
 * Marks a frame image view as highlighted while an animation runs: the highlight is set when the
 * animation starts, and when it ends the animation is detached from the animated view and the
 * highlight is cleared. Repeats change nothing.
 */
package com.obvotix.app.views;

import android.view.View;
import android.view.animation.Animation;

final class AnimationStateListener
    implements Animation.AnimationListener
{
    private final View view;
    private final FrameImageView state;
    private ClickAnimationListener owner;

    AnimationStateListener(ClickAnimationListener innerclicklistener, FrameImageView frameimageview, View view1)
    {
        owner = innerclicklistener;
        state = frameimageview;
        view = view1;
    }

    public final void onAnimationEnd(Animation animation)
    {
        view.setAnimation(null);
        state.setHighlighted(false);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        state.setHighlighted(true);
    }
}
