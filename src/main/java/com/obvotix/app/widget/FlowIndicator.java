/*
 * A swipe listener that also receives scroll positions and the flow it tracks.
 */
package com.obvotix.app.widget;

public interface FlowIndicator extends SwipeListener {
	
	void onScrolled(int position);

	void setViewFlow(ViewFlow viewflow);

}
