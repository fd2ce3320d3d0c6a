/*
 * Checks for a newer app build and, if one exists, downloads its APK while showing progress in a
 * status-bar notification. A subclass supplies getNewVersionInfo. getNewVersion runs it on a
 * worker thread and posts the result to the handler, which compares version codes and opens an
 * overlay dialog. Confirming the dialog calls showNotification, which posts the progress
 * notification and starts getNewApk on another thread. That thread reports progress, completion or
 * failure back through the same handler. The handler reads the notification, versionModel and
 * savePath fields set by earlier steps, so showNotification must run before any download message
 * arrives.
 */
package com.evmetor.business.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHAppUtils;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.evmetor.business.R;
import com.evmetor.business.model.VersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * app自动更新检测程序
 */
public abstract class VersionUtils {

    /**
     * 开始获取新版本号
     */
    public static final int GET_NEW_VERSION = 2000;
    /**
     * 版本下载完成
     */
    public static final int APP_DOWNLOAD_COMPLETE = 2001;
    /**
     * 下载中
     */
    public static final int APP_DOWNLOAD_ING = 2002;

    /**
     * 下载失败
     */
    private static final int APP_DOWNLOAD_FAILED = 2003;
    /**
     * The progress notification and the install notification share one id, so each post replaces
     * the previous one and cancel removes whichever is showing.
     */
    public static final int NOTIFY_ID = 10000;
    public static final String tag = VersionUtils.class.getName();
    private Context context;
    private VersionModel versionModel;
    private Notification notification;
    private int processTextID;
    private int processBarID;
    private String savePath;
    /**
     * Set true when a download starts; both the read loop and the completion check require it.
     */
    private boolean flag = false;// 标记是否在下载
    /**
     * When false, the progress dialog and the toasts for network error, empty version and
     * already-latest are skipped, but the update dialog still appears when a newer code is found.
     */
    private boolean isShow;// 检查版本时是否显示提示
    private NotificationManager manager;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_NEW_VERSION:
                    // 获取新版本的信息
                    HHTipUtils.getInstance().dismissProgressDialog();
                    // A null result from getNewVersionInfo is treated as a network failure.
                    if (msg.obj == null) {
                        if (isShow) {
                            int tipID = HHSystemUtils.getResourceID(context, "net_error", "string");
                            HHTipUtils.getInstance().showToast(context, tipID);
                        }
                    } else {
                        versionModel = (VersionModel) msg.obj;
                        String code = versionModel.getVersion_num();
                        Log.i(tag, "get new vertion.version code is===" + code);
                        if (TextUtils.isEmpty(code)) {
                            if (isShow) {
                                int tipID = HHSystemUtils.getResourceID(context, "version_null", "string");
                                HHTipUtils.getInstance().showToast(context, tipID);
                            }
                        } else {
                            int oldCode = HHAppUtils.getVerCode(context, null);
                            // version_num must parse as a decimal integer and is compared with the
                            // installed code as read by HHAppUtils.getVerCode. For example, remote
                            // "12" against installed 11 opens the update dialog, while 11 or lower
                            // only shows the already-latest toast.
                            int newCode = Integer.valueOf(versionModel.getVersion_num());
                            Log.i(tag, "old vertion code is " + oldCode + "===new code==" + newCode);
                            if (newCode > oldCode) {
                                getVersionUpdateDialog(versionModel);
                            } else {
                                if (isShow) {
                                    int tipID = HHSystemUtils.getResourceID(context, "new_last_version", "string");
                                    HHTipUtils.getInstance().showToast(context, tipID);
                                }
                            }
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:
                    int finishTip = HHSystemUtils.getResourceID(context, "down_finish", "string");
                    int finishIngID = HHSystemUtils.getResourceID(context, "click_install", "string");
                    // The progress layout is first set to the finished text and a full bar, then a
                    // separate notification posted under the same id replaces it.
                    RemoteViews remote = notification.contentView;
                    // 显示下载完成，进度条置满
                    remote.setTextViewText(processTextID, context.getString(finishTip));
                    remote.setProgressBar(processBarID, 100, 100, false);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    Intent completingIntent = new Intent(Intent.ACTION_VIEW);
                    completingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tapping the finished notification opens the saved file with the APK MIME
                    // type, which hands it to the package installer. NEW_TASK is needed because
                    // the activity is started from outside an activity.
                    Uri uri = Uri.parse("file://" + savePath);
                    completingIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // FLAG_UPDATE_CURRENT makes a pending intent already registered with request
                    // code 0 take this intent's data.
                    PendingIntent pending = PendingIntent.getActivity(context.getApplicationContext(), 0,
                            completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification build = new Notification.Builder(context).setAutoCancel(true)
                            .setContentTitle(context.getString(finishTip))
                            .setContentText(context.getString(finishIngID)).setContentIntent(pending)
                            .setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
                            .getNotification();
                    manager.notify(NOTIFY_ID, build);

                    break;
                case APP_DOWNLOAD_ING:
                    RemoteViews remoteView = notification.contentView;
                    // msg.obj is the whole percentage sent by getNewApk, boxed as an Integer, and
                    // is used for both the text and the bar out of 100. Re-posting the same
                    // notification object under NOTIFY_ID refreshes it in place.
                    remoteView.setTextViewText(processTextID, getProgressString((Integer) msg.obj));
                    remoteView.setProgressBar(processBarID, 100, (Integer) msg.obj, false);
                    manager.notify(NOTIFY_ID, notification);
                    break;
                case APP_DOWNLOAD_FAILED:
                    // 移除下载通知
                    manager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };

    /**
     * @param savePath 安装包保存的完整路径
     * @param isShow   是否提示用户
     */
    public VersionUtils(Context context, String savePath, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both ids are looked up by name once here; they are views inside the layout
        // showNotification inflates and the handler later updates.
        processTextID = HHSystemUtils.getResourceID(context, "tv_progress", "id");
        processBarID = HHSystemUtils.getResourceID(context, "pb_version_count", "id");
        // Full file path the APK is written to and later opened from for installing.
        this.savePath = savePath;
    }

    /**
     * get the new version information
     *
     * @return 反回版本信息对象
     */
    public abstract VersionModel getNewVersionInfo();

    /**
     * 获取新版本的方法
     */
    public void getNewVersion() {
        if (isShow) {
            int tipID = HHSystemUtils.getResourceID(context, "check_version_update", "string");
            HHTipUtils.getInstance().showProgressDialog(context, tipID);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getNewVersionInfo runs off the main thread, so a subclass may do network I/O in
                // it. Its result, null included, reaches the handler as GET_NEW_VERSION.
                Message msg = handler.obtainMessage();
                msg.what = GET_NEW_VERSION;
                msg.obj = getNewVersionInfo();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 获取版本更新的Dialog
     *
     * @param model 模型
     */
    private void getVersionUpdateDialog(VersionModel model) {

        // The dialog is a bare view added to the WindowManager rather than a Dialog, so it stays
        // until one of its buttons removes it. The layout and its three ids are found by resource
        // name.
        final int viewID = HHSystemUtils.getResourceID(context, "dialog_version_update", "layout");
        int cancelID = HHSystemUtils.getResourceID(context, "tv_update_cancel", "id");
        int contentID = HHSystemUtils.getResourceID(context, "tv_update_content", "id");
        int sureID = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Log.i(tag, "开始显示VersionUpdateDialog==========");
        final View view = View.inflate(context, viewID, null);
        TextView cancelTextView = (TextView) view.findViewById(cancelID);
        TextView sureTextView = (TextView) view.findViewById(sureID);
        TextView contentTextView = (TextView) view.findViewById(contentID);
        contentTextView.setText(model.getUpdate_content());
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only removes the overlay; no download starts.
                windowManager.removeView(view);
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm removes the overlay and starts the background download through
                // showNotification.
                windowManager.removeView(view);
                // 后台更新
                showNotification();
            }
        });
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Width is the screen width minus 40dp converted by dip2px, and height is half the screen,
        // e.g. 960 px on a 1920 px tall screen.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 40);
        params.height = HHScreenUtils.getScreenHeight(context) / 2;
        // FLAG_DIM_BEHIND with dimAmount 0.5 darkens everything under the overlay by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        windowManager.addView(view, params);
    }

    /**
     * 显示通知
     */
    protected void showNotification() {
        int downloadingID = HHSystemUtils.getResourceID(context, "downloading", "string");
        int progressLayoutID = HHSystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int appIconID = HHSystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo appInfo = context.getApplicationInfo();
        // The notification is kept in a field because the APP_DOWNLOAD_ING and
        // APP_DOWNLOAD_COMPLETE cases update its contentView.
        notification = new Notification(appInfo.icon, context.getString(downloadingID), System.currentTimeMillis());
        // The two flags are separate bits, so adding them equals OR-ing them; together they keep
        // the notification from being swiped away or cleared during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT + Notification.FLAG_NO_CLEAR;
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), progressLayoutID);
        // Progress starts at 0 of 100, in the same text format the handler uses for later updates.
        remoteView.setTextViewText(processTextID, getProgressString(0));
        remoteView.setProgressBar(processBarID, 100, 0, false);
        remoteView.setImageViewResource(appIconID, appInfo.icon);
        Intent intent = new Intent("xxx");
        // The content intent is a broadcast, so tapping the notification while downloading opens
        // no activity.
        PendingIntent pend = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteView;
        notification.contentIntent = pend;
        // The notification is posted before the download thread starts, so the progress messages
        // find the notification field set.
        manager.notify(NOTIFY_ID, notification);
        // 开始下载
        downLoadApk();
    }

    /**
     * 下载新的Apk
     */
    private void downLoadApk() {
        // versionModel was set by the GET_NEW_VERSION case before the dialog appeared. With no
        // address, the progress notification just posted is cancelled and nothing is fetched.
        if (TextUtils.isEmpty(versionModel.getAddress())) {
            manager.cancel(NOTIFY_ID);
        } else {
            // getNewApk does blocking network and file I/O, so it runs on its own thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getNewApk();
                }
            }).start();
        }
    }

    private void getNewApk() {
        try {
            flag = true;
            URL url = new URL(versionModel.getAddress());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the read timeout is set: 6 seconds for each blocking read.
            conn.setReadTimeout(6000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            // getContentLength returns -1 when the server sends no length.
            int filecount = conn.getContentLength();
            Log.i(tag, "启动下载----------file：" + filecount);
            InputStream inputStream = conn.getInputStream();
            File file = new File(savePath);
            // Any existing file at savePath is overwritten.
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int down = 0;
            int len = 0;
            int pass = 0;
            // flag is tested after each read, so the loop stops once it is false even if more data
            // remains.
            while ((len = inputStream.read(buf)) != -1 && flag) {
                // pass is the percentage before this chunk and now is the one after it. 100L
                // forces long arithmetic so down * 100 cannot overflow int for files above about
                // 21 MB.
                pass = (int) (down * 100L / filecount);
                down += len;
                int now = (int) (down * 100L / filecount);
                Log.i(tag, "下载进度==" + now);
                // An unknown length (-1) gives no progress, only the end.
                if (filecount > 0 && now % 2 == 0 && pass != now) {
                    Message msg = handler.obtainMessage();
                    msg.what = APP_DOWNLOAD_ING;
                    msg.obj = now;
                    handler.sendMessage(msg);
                }
                outputStream.write(buf, 0, len);
            }
            // Success needs flag still true and, for a known length, every byte received; with an
            // unknown length, any end of stream counts as complete.
            if (flag && (filecount < 0 || down == filecount)) {
                handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
            } else {
                handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            }
            inputStream.close();
            outputStream.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            // Any exception, such as a connection or file error, reports failure so the handler
            // cancels the notification.
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        }
    }

    private String getProgressString(int progress) {
        int countID = HHSystemUtils.getResourceID(context, "version_down_count", "string");
        // The version_down_count resource is formatted with the progress as its argument, and the
        // percent sign is appended afterwards.
        String pString = String.format(context.getString(countID), progress);
        return pString + "%";
    }
}
