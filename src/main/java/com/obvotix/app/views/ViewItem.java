package com.obvotix.app.views;

import android.graphics.Rect;

/**
 * 查看项封装类
 */
public final class ViewItem {

    /** 正在为该项下载图片的ImageFetchTask实例。 */
    public ImageFetchTask owner;
    /** 查看id。 */
    public int id;
    /** 标签名称。 */
    public String label;
    /** 查看项高度。 */
    public int height;
    /** 查看项宽度。 */
    public int width;
    /** 所显示的图像URL。 */
    public String imageUrl;
    /** 查看项标题。 */
    public String title;
    /** 链接URL。 */
    public String linkUrl;
    /** 查看项的边界。 */
    public Rect bounds;
    /** 查看项所在的图框。 */
    public FrameImageView frame;
    /** 标记该图是否被选中。 */
    public boolean selected;
    
    
}
