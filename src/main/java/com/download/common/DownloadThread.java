/*
 * Downloads one APK over HTTP on a background thread and shows its progress in a custom
 * notification. The constructor picks the save directory and posts the notification. run registers
 * the URL with DownloadingService, calls downloadFile, then unregisters the URL. downloadFile
 * writes to a .tmp file, resumes with a Range header when part of the file already exists, and
 * refreshes the notification every 50 reads. On success it renames the file, passes the path to
 * the handler and sends a report built from extraJson; on failure it waits 30 s and calls itself
 * again, up to three retries.
 */
package com.download.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.es.promo.ReportSender;
import com.es.view.exchange.ExchangeViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

final class DownloadThread extends Thread {
	private String   url;
    private String saveDir;
    private String extraJson;
    /**
     * Counts failed attempts across the recursive downloadFile calls. It is reset at the start of
     * run and after a successful report.
     */
    private int retryCount = 0;
    int notificationId;
    Context context;
    String appName;
    private Notification notification;
    /**
     * Both counters are -1 until an attempt that is not appending sets them. They survive retries,
     * so an appended retry keeps counting from where the failed attempt stopped.
     */
    private int downloadedBytes = -1;
    private int totalBytes      = -1;
    /**
     * A random value from 0 to 999, used only to tag log lines.
     */
    private int taskId;
    final DownloadingService service;

    public DownloadThread(DownloadingService service, Context context,String appName, String url, String extraJson) {
    	this.service= service;
        try {
            this.taskId = new Random().nextInt(1000);
            this.context = context;
            this.appName = appName;
			this.url = url;
            this.extraJson = extraJson;
            
            // 有 SD 卡时保存到外部存储目录，否则保存到应用私有目录
            if(DeviceUtil.isSdCardAvailable()){
            	// The apk folder is created here, ahead of time. downloadFile still checks the
            	// card again on every attempt.
            	this.saveDir = Config.storageDir +"/apk";
            	new File(this.saveDir ).mkdirs();
            }else{
            	this.saveDir = this.context.getFilesDir().getAbsolutePath();
            }
            
            // The third argument is the notification's when timestamp.
            this.notification = new Notification(android.R.drawable.stat_sys_download, 
            		"正在下载应用", 1);
            
            String pkgName = context.getPackageName();
            ResourceHelper.init(context);
            RemoteViews rv = new RemoteViews(pkgName, ResourceHelper.getLayoutId("exchange_download_notification"));
            rv.setProgressBar(ExchangeViewIds.getProgressBarId(this.context), 100, 0, false);
            rv.setTextViewText(ExchangeViewIds.getProgressTextId(this.context), "0%");
            rv.setTextViewText(ExchangeViewIds.getTitleId(this.context), "正在下载应用" + this.appName);
            ResourceHelper.init(context);
            rv.setTextViewText(ResourceHelper.getId("exchange_description"), "");
            ResourceHelper.init(context);
            rv.setImageViewResource(ResourceHelper.getId("exchange_appIcon"), android.R.drawable.stat_sys_download);
            this.notification.contentView = rv;
            
            // 点击通知不跳转
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            this.notification.contentIntent = contentIntent;
            // The current time is truncated to an int to give each download its own notification
            // id. Two downloads only share an id if they start in the same millisecond.
            this.notificationId = (int)System.currentTimeMillis();
            service.notificationManager.notify(this.notificationId, this.notification);
        } catch (Exception e) {
            // A failure while building the notification is only logged, and that id is cancelled.
            // The thread object is still created.
            Logger.info(service.logTag, e.getMessage(), e);
            service.notificationManager.cancel(this.notificationId);
        }
    }
    
    /**
     * As a field initialiser, this runs while the object is being constructed, on the thread that
     * creates it, not on the download thread.
     */
    private Handler handler = new ProgressHandler(this);
    
    private void showNetworkError(Exception e){
		Logger.error(service.logTag, this.taskId + "  Net Connect  can not install. "+e.getMessage());
		// The failure title is posted and the same id is cancelled right after, so the
		// notification ends up removed.
		this.notification.contentView.setTextViewText(ExchangeViewIds.getTitleId(context), (appName + " 下载失败，请检查网络。"));
		service.notificationManager.notify(this.notificationId, this.notification);
		service.notificationManager.cancel(this.notificationId);
    }
    
    /**
     * 下载文件，出错时等待后重试
     * @param isAppend 是否续传
     */
    private void downloadFile(boolean isAppend){
        InputStream input = null;
        FileOutputStream output = null;
        try
        {
            // The name comes from the URL key, so a later download of the same URL finds and
            // resumes the same partial file.
            String filename = CacheKeys.fileKey(this.url) + ".apk.tmp";
            Logger.info(service.logTag, String.format("Downloading: url = %1$15s\t|\tfilename = %2$15s", this.url, filename));
            File downloadFile = null;
            
        	// Both branches open the file in append mode, so bytes already saved stay in place for
        	// a resume. Without the card, openFileOutput writes to app-private storage.
        	if(DeviceUtil.isSdCardAvailable()){
        		downloadFile = new File(this.saveDir, filename);
            	output = new FileOutputStream(downloadFile, true);
            }else{
            	this.saveDir = this.context.getFilesDir().getAbsolutePath();
            	output = this.context.openFileOutput(filename,
                        Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
            	downloadFile = this.context.getFileStreamPath(filename);
            }
            
            URL serverUrl = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection)serverUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "keep-alive");
            // 连接超时 20s
            conn.setConnectTimeout(20 * 1000);
            // 读取超时 20s
            conn.setReadTimeout(20 * 1000);
            // 已有部分文件时断点续传
            if(downloadFile.exists() && downloadFile.length()>0){
            	// This asks for the file from its current length to the end. For example, a
            	// 300,000-byte partial file sends bytes=300000-.
            	conn.setRequestProperty("Range","bytes="+downloadFile.length()+"-");
            	Logger.info(service.logTag, this.taskId + "  Net Connect  Range = "+downloadFile.length());
            }
            conn.connect();
            
            // 服务器不支持断点续传时从头写入
            if(downloadFile.exists() && downloadFile.length()>0 && conn.getResponseCode()==HttpURLConnection.HTTP_OK){
            	// Truncating the open append stream drops the old bytes, so a full 200 body is not
            	// written after them. Setting isAppend to false then restarts the counters.
            	output.getChannel().truncate(0);
            	isAppend = false;
            }
            
            input = conn.getInputStream();
            
            // On an attempt that is not appending, the counters restart and totalBytes is this
            // response's length. If a first call finds a leftover file and gets a 206, totalBytes
            // is only the remaining length and progress counts from zero.
            if(!isAppend){
	            this.downloadedBytes = 0;
	            this.totalBytes = conn.getContentLength();
            }
            byte[] buffer = new byte[1024*4];
            int readCount = 0;
            boolean flag = true;
            Logger.debug(service.logTag, this.taskId + "  Net Connect  httplenth:"+String.valueOf(this.totalBytes));
            while (true) {
                int size = input.read(buffer);
                if (size <= 0) {
                    break;
                }
                else {
                    output.write(buffer, 0, size);
                    this.downloadedBytes += size;
                }
                // 每读取 50 次更新一次通知进度
                if(readCount++ % 50 != 0){
                	continue;
                }
                // The network is checked only on these update reads. If it is gone, the loop ends
                // with flag false, which cancels the notification and keeps the .tmp file without
                // a retry.
                if(!DeviceUtil.isNetworkAvailable(this.context)){
                	flag = false;
                	break;
                }
                // Progress is a percentage of totalBytes; 2,000,000 of 4,000,000 bytes gives 50.
                // Both branches use the same formula.
                int progress;
                if(isAppend && downloadFile.exists() && downloadFile.length()>0){
                	progress = (int)((100.0f * this.downloadedBytes) / (this.totalBytes));
                }else{
                	progress = (int)((100.0f * this.downloadedBytes) / (this.totalBytes));                	
                }
                this.notification.contentView.setProgressBar(ExchangeViewIds.getProgressBarId(this.context), 100, 
                	progress, false);
                this.notification.contentView.setTextViewText(ExchangeViewIds.getProgressTextId(this.context), (String.valueOf(progress) + "%"));
                service.notificationManager.notify(notificationId, this.notification);
                
                Logger.info(service.logTag, String.format("Notification: mNotificationId = %1$15s\t|\tprogress = %2$15s",notificationId, progress));
            
            }
            
            input.close();
            output.close();
            if(flag){
            	// 去掉临时文件的 .tmp 后缀
	            File fsave = new File(downloadFile.getParent(),downloadFile.getName().toString().replace(".tmp",""));
	            downloadFile.renameTo(fsave);
	            String fileSavePath = fsave.getAbsolutePath();
                // The final path travels to the handler as the message object.
                Message message = Message.obtain();
                message.obj = fileSavePath;
                this.handler.sendMessage(message);
                try{
                	if(!TextUtils.isEmpty(this.extraJson)){
                		JSONObject json = new JSONObject(this.extraJson);
            			String currentDateTime = CacheKeys.currentDateTime();
            			// currentDateTime must contain a space between the date and the time.
            			// Otherwise split throws, and the inner catch only prints it, so the
            			// report and the retryCount reset are both skipped.
            			String date = currentDateTime.split(" ")[0];
            			String time = currentDateTime.split(" ")[1];
            			json.put("date", date);
            			json.put("time", time);

            			this.extraJson = json.toString();
            			// Every key of the updated JSON, including the added date and time, is
            			// copied into the map that ReportSender sends.
            			Iterator iter = json.keys();
            			Map<String, Object> mapReport = new HashMap<String, Object>();
            			while(iter.hasNext()){
            				Object key = iter.next();  
            				mapReport.put(key.toString(),json.get(key.toString()));
            			}
                		ReportSender.create(this.context, mapReport).start();
                	}
                	this.retryCount = 0;
                }catch(Exception e){
                	e.printStackTrace();
                }
            }else{
            	service.notificationManager.cancel(this.notificationId);
            }
        } catch (Exception e) {
        	Logger.error(service.logTag,this.taskId + "  Net Connect  error " +e.toString(), e);
            // Any exception counts as a failure. The first three failures wait and retry, and the
            // fourth shows the network error, so at most four attempts run.
            this.retryCount ++ ;
            if(this.retryCount > 3){
            	this.showNetworkError(e);
            	return;
            }
            Logger.info(service.logTag, "wait for repeating Test network repeat count=" + this.retryCount);
            try {
            	Thread.sleep(1000 * 30);
            	// 未取到文件长度时重新下载，否则续传
            	if(this.totalBytes <= 0){
            		this.downloadFile(false);
            	}else{
            		this.downloadFile(true);
            	}
            	return;
			} catch (InterruptedException e1) {
				// An interrupt during the 30 s wait ends the download with the network error
				// instead of retrying.
				this.showNetworkError(e1);
				return;
			}

        } finally {
            if (input != null) {
                try {
                	input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                	output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void run() {
    	// Each run starts with the full retry budget. The URL stays registered with the service
    	// for the whole download, retries included.
    	this.retryCount = 0;
    	this.service.addDownloadingUrl(this.url);
    	this.downloadFile(false);
    	this.service.removeDownloadingUrl(this.url);
    }
}
