/*
 * Defaults for the exchange wall, held in public static fields that other code reads directly and
 * that server responses overwrite at run time. storageDir is computed once, when the class loads,
 * from the external storage path at that moment.
 */
package com.download.common;

import android.os.Environment;

import com.obvotix.app.helper.ApiUtils;

/**
 * 广告交换平台的全局设置。服务器返回的 filter、show_size、interval 会改写其中的值。
 */
public final class Config {
	/**
	 * Tag for every Logger call in these classes. RequestConfig copies it when a config is
	 * created, so a later change here does not reach configs that already exist.
	 */
	public static String logTag = "Exchange";
	/** 有 SD 卡时下载的 APK 存在此目录下的 apk 目录 */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exchange";
	/** 网页缓存目录，接在存储根目录之后 */
	public static String cacheDirName = "/exchange/webcache";
	/** 取推广列表的地址，依次尝试直到有结果 */
	public static String[] promoterUrls = { ApiUtils.withServerBase("http://ads.example/exchange/promoters") };
	/** 上报地址，依次尝试直到有结果 */
	public static String[] reportUrls = { ApiUtils.withServerBase("http://ads.example/exchange/report") };
	public static boolean debug = false;
	public static boolean fullScreen = false;
	/** 为 true 时用系统 AlertDialog 确认下载，否则用 exchange_download_dialog */
	public static boolean useConfirmDialog = false;
	/** 去掉已安装的应用（服务器 filter 为 "1" 时） */
	public static boolean filterInstalled = false;
	/** 显示应用大小（服务器 show_size） */
	public static boolean showSize = true;
	public static boolean showLoadingOverlay = true;
	/** 为 false 时列表容器的高度按条数算出 */
	public static boolean dynamicHeight = false;
	/** 刷新间隔，毫秒（服务器 interval 秒） */
	public static int interval = 60 * 1000;
	/** 列表容器最多按几行算高度 */
	public static int maxItems = 8;
	/** 每行的高度，dp，与 exchange_container_banner 的行高一致 */
	public static int itemHeight = 60;
}
