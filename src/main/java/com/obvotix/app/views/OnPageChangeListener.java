package com.obvotix.app.views;

/**
 * 页面切换监听器接口
 */
public interface OnPageChangeListener {
	
	/**
	 * 页面被选中
	 */
	public void onPageSelected();
	
}
