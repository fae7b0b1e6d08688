/*
 * Downloads an APK to a file and opens the system installer for it. One shared ApkUpdater comes
 * from getInstance and is configured with chained setters. download() then hands the URL and path
 * to HttpTask, tagging the call with the ApkUpdater class so that cancelDownload can find it.
 * HttpTask's callbacks run on the main thread; they keep the static downloading flag current and
 * are turned into UpdateListener calls. installApk is static and separate: it builds a view intent
 * for a saved file and reports through InstallListener when the launched screen returns.
 */
package app.update;

import app.update.net.DownloadCallback;
import app.update.net.HttpTask;
import app.update.util.ActivityLauncher;
import app.update.util.ActivityResultCallback;
import app.update.util.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUpdater {
    public static ApkUpdater instance;
    /**
     * Replaced with the application context on every getInstance call, so no Activity is held.
     * download() uses it to find the cache directory.
     */
    public static Context appContext;
    public String filePath;
    public String downloadUrl;
    //是否正在下载
    public static boolean downloading = false;
    public static final String logTag = "ApkUpdater";

    /**
     * Static, so the listener set through any instance is the one every download reports to.
     */
    public static UpdateListener listener;

    /**
     * Description: 取消下载
     */
    public static void cancelDownload() {
        // The tag must be the same object that download() passes to setTagObject; a call that was
        // never registered, or was already removed, is ignored.
        HttpTask.cancelCall(ApkUpdater.class);

    }


    /**
     * Description: 初始化
     */
    public static ApkUpdater getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }


    /**
     * Like the other setters, returns the static instance rather than this; the two are the same
     * object when the updater came from getInstance.
     */
    public ApkUpdater setListener(UpdateListener listener) {
        this.listener = listener;
        return instance;
    }

    public ApkUpdater setFilePath(String filePath) {
        this.filePath = filePath;
        return instance;
    }

    public ApkUpdater setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return instance;
    }

    /**
     * Needs setDownloadUrl first. With no path set it falls back to update.apk in the cache
     * directory, and that path stays set for later downloads.
     */
    public void download() {
        // Cancels a running download with this class as its tag. Otherwise HttpTask would
        // overwrite the map entry for that tag, and the earlier call could no longer be cancelled.
        if (downloading) cancelDownload();
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtils.getCachePath(appContext) + "/update.apk";
        }
        FileUtils.prepareFile(new File(filePath));

        HttpTask.newInstance()
                .setSavePath(filePath)
                .setDownloadUrl(downloadUrl)
                .setTagObject(ApkUpdater.class)
                .enqueue(new DownloadCallback() {

                    // The whole-number percent from the previous progress event, used to report
                    // only when the percent rises.
                    int lastProgress = 0;

                    @Override
                    public void onStart() {
                        downloading = true;
                        if (listener != null) listener.onStart();
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength, boolean done) {
                        downloading = true;
                        // OkHttp reports an unknown length as -1, so such downloads send no
                        // progress.
                        if (listener != null && totalLength > 0) {
                            int progress = (int) (100 * currentLength / totalLength);
                            // Example: 300 of 1000 bytes gives 30. If the previous read gave 29
                            // the listener is called; if it also gave 30 it is not. The listener
                            // receives total first and current second, the reverse of
                            // DownloadCallback's order.
                            if (progress - lastProgress >= 1) {
                                listener.onProgress(totalLength, currentLength);
                            }
                            lastProgress = progress;
                        }

                    }

                    @Override
                    public void onComplete() {
                        downloading = false;
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        downloading = false;
                        if (listener != null) {
                            // Reports the path stored on this updater; the message from HttpTask
                            // is empty.
                            listener.onDownloaded(filePath);

                        }

                    }

                    @Override
                    public void onError(String errorMsg) {
                        downloading = false;
                        if (listener != null) {
                            listener.onError(new Exception(errorMsg));
                        }

                    }
                });
    }

    /**
     * Works apart from any download; filePath must point to the APK to install. Any exception
     * while building or launching the intent goes to installListener.onError instead of being
     * thrown.
     */
    public static void installApk(Activity activity, String filePath, InstallListener installListener) {
        try {
            FileUtils.prepareFile(new File(filePath));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //执行动作
            intent.setAction(Intent.ACTION_VIEW);
            File apkFile = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//设置7.0的权限！！ 进行安装受限其实也就是访问内部文件的时候需要注意以下，正常使用Uri.fromFile(file)是没有问题的，但是在安卓7.0以上就不能这样用了
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority, which is the package name plus .updateFileProvider, must match a
                // provider declared in the app manifest. Otherwise getUriForFile throws and
                // onError is called.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            ActivityLauncher activityLauncher = new ActivityLauncher(activity);
            // onSuccess fires for whatever result code the installer screen returns; the code is
            // only logged.
            activityLauncher.startActivityForResult(intent, new ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    Log.i(logTag, "onActivityResult:" + resultCode);
                    if (installListener != null) installListener.onSuccess();
                }
            });
        } catch (Exception exception) {
            if (installListener != null) installListener.onError(exception);
        }

    }

    /**
     * Receives download events on the main thread. In the shown code, onComplete reports a
     * cancelled or socket-closed download, and onDownloaded reports a finished one.
     */
    public static interface UpdateListener {
        void onStart();

        void onProgress(long total, long current);

        void onComplete();

        void onDownloaded(String filePath);

        void onError(Exception exception);
    }

    public static interface InstallListener {
        void onSuccess();

        void onError(Exception exception);
    }
}
