/*
 * When run, applies the visibility value given at construction to the scroll view's footer through
 * setVisibility.
 */
package com.obvotix.app.views;

 final class VisibilityRunnable
    implements Runnable
{
    private final int visibility;
    private PhotoScrollView scrollView;

    VisibilityRunnable(PhotoScrollView photoscrollview, int i)
    {
        scrollView = photoscrollview;
        visibility = i;
    }

    public final void run()
    {
        scrollView.footerView.setVisibility(visibility);
    }
}
