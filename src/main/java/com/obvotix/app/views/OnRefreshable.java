package com.obvotix.app.views;

/**
 * 数据刷新接口 实现该接口的类应提供refresh()方法实现数据的刷新。
 * 
 */
public interface OnRefreshable {

    /**
     * 刷新该组件中的数据。
     */
    void refresh();

}
