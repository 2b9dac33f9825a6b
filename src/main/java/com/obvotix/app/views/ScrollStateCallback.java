/*
 * Callback pair for the start and end of a scroll.
 */
package com.obvotix.app.views;

public interface ScrollStateCallback
{
    void onScrollEnd();

    void onScrollStart();
}
