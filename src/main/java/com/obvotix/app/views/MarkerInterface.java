package com.obvotix.app.views;

/**
 * 标记接口，不含方法
 */
public interface MarkerInterface {
	
}
