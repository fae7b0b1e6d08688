/*
 * Runs a single file download over OkHttp and reports it through a DownloadCallback. A task is
 * created with newInstance, filled through setters that write into its RequestModel, and started
 * with enqueue, which calls execute. execute builds a client whose interceptor wraps the response
 * body in ProgressResponseBody and registers the Call in the static activeCalls map under the tag
 * or URL. It then enqueues FileDownloadCallback, which streams the body to disk on OkHttp's
 * thread. User callbacks are posted to the main looper, and cancelCall looks up a Call in the
 * shared map to cancel it.
 */
package app.update.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpTask {
    /**
     * Overwritten by each newInstance; the setters return this field.
     */
    public static HttpTask instance;
    public static final String logTag = "HttpTask";

    public RequestModel requestModel;
    //多个下载
    public static HashMap<Object, Call> activeCalls = new HashMap<>();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpTask() {
        requestModel = new RequestModel();
    }

    /**
     * No-op callback used by enqueue when it is given null, so the callbacks posted later have an
     * object to call.
     */
    public DownloadCallback callback = new DownloadCallback() {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long progress, long total, boolean done) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(String message) {

        }

        @Override
        public void onError(String errorMsg) {

        }

    };

    /**
     * Does nothing when the key is absent. A call that already finished is still removed. cancel()
     * is skipped if the call was cancelled before, and any exception is swallowed.
     */
    public static void cancelCall(Object tag) {
        try {
            if (activeCalls != null && activeCalls.size() > 0 && activeCalls.containsKey(tag)) {
                Call call = activeCalls.get(tag);
                if (call != null) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    activeCalls.remove(tag);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Example: /a/b/update.apk gives the folder /a/b/, which is created with its parents before
     * the file. An IOException from createNewFile is only printed, so the caller carries on.
     */
    public static void prepareFile(String filePath) {
        String path = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        File folder = new File(path);
        File file = new File(filePath);
        if (!folder.exists()) {//目标目录不存在则创建
            folder.mkdirs();
        }
        if (!file.exists()) {//目标文件不存在则创建
            try {
                file.createNewFile();//创建目标文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description: 创建客户端构建器并设置超时
     */
    @NonNull
    public static OkHttpClient.Builder createClientBuilder() {
        // Each timeout is 30 seconds. A fresh builder is made per task, so the interceptor added
        // in execute applies only to that task's client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        return builder;
    }

    /**
     * Also replaces the static instance, so the setter chain must follow this call before any
     * other task is created.
     */
    public static HttpTask newInstance() {
        instance = new HttpTask();
        return instance;
    }

    /**
     * Needs a download URL. Request.Builder.url throws on a null or malformed one before anything
     * is registered or posted.
     */
    public final void execute() {
        if (requestModel == null) throw new NullPointerException("OkhttpRequestModel初始化失败");
        String downloadUrl = requestModel.getDownloadUrl();
        // A tag lets callers cancel by an object of their choice. Without one, the URL string
        // becomes the key, so cancelCall must be given an equal string.
        Object callKey;
        if (requestModel.getTagObject() != null) {
            callKey = requestModel.getTagObject();
        } else {
            callKey = downloadUrl;
        }
        Map<String, String> headers = requestModel.getHeaders();
        String saveFilePath = requestModel.getSavePath();
        final DownloadCallback callback = requestModel.getCallback();

        OkHttpClient.Builder builder = createClientBuilder();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(downloadUrl);
        if (headers != null && headers.size() > 0) {
            for (String name : headers.keySet()) {
                requestBuilder.addHeader(name, headers.get(name));
            }
        }

        //添加拦截器，自定义ResponseBody，添加下载进度
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Swaps in a body that reports each read, so progress comes out of the
                // disk-writing loop in FileDownloadCallback with no extra code there.
                Response originalResponse = chain.proceed(chain.request());
                Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), callback));
                return responseBuilder.build();
            }
        });

        //UI回调需要在主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        OkHttpClient okHttpClient = builder.build();
        requestBuilder.get();
        Call call = okHttpClient.newCall(requestBuilder.build());
        // Registered before enqueue, so a cancelCall made right after enqueue returns can find the
        // call.
        activeCalls.put(callKey, call);
        //本地存文件
        call.enqueue(new FileDownloadCallback(callback, saveFilePath));
    }

    /**
     * 存文件回调由于涉及到IO操作，在子线程实现
     */
    public class FileDownloadCallback implements Callback {
        /**
         * Handles the outcome on OkHttp's worker thread and posts the result to the main thread.
         */
        public final DownloadCallback callback;
        public final String savePath;

        public FileDownloadCallback(DownloadCallback callback, String savePath) {
            this.callback = callback;
            this.savePath = savePath;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            byte[] buffer = new byte[2048];
            // Runs outside the try, so the folder and file exist even when the response turns out
            // to be an error.
            prepareFile(savePath);
            try {
                // An error status such as 404 fails the download instead of being saved as the file.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                inputStream = response.body().byteStream();
                File file = new File(savePath);
                fileOutputStream = new FileOutputStream(file);
                // offset stays 0: each write takes the first len bytes just read into the buffer.
                int offset = 0;
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    // Reading through byteStream drives ProgressSource, which posts one progress
                    // update per read, including the final -1.
                    fileOutputStream.write(buffer, offset, len);
                }
                fileOutputStream.flush();
                // Posted only after the whole body is written and flushed; the finally block
                // closes the streams after this post is queued.
                mainHandler.post(new SuccessRunnable());
            } catch (Exception e) {
                // Covers HTTP error statuses as well as read and write failures; a call cancelled
                // while its body is read can also end up here.
                mainHandler.post(new ExceptionRunnable(e));
            } finally {//关闭IO流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        /* do nothing */
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        /* do nothing */
                    }
                }
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(logTag, "onFailure:" + e.toString());
            mainHandler.post(new FailureRunnable(call, e));
        }

        public class SuccessRunnable implements Runnable {
            @Override
            public void run() {
                callback.onSuccess("");
            }
        }

        public class ExceptionRunnable implements Runnable {
            public final Exception exception;

            public ExceptionRunnable(Exception exception) {
                this.exception = exception;
            }

            @Override
            public void run() {
                Log.e(logTag, "onFailure:" + exception.getMessage());
                // A failure with the message Socket closed is reported as onComplete, the same
                // outcome FailureRunnable gives a cancelled call. Any other exception becomes
                // onError with the exception's text.
                if ("Socket closed".equals(exception.getMessage()))
                    callback.onComplete();
                else
                    callback.onError(exception.toString());
            }
        }

        public class FailureRunnable implements Runnable {
            public final Call call;
            public final IOException error;

            public FailureRunnable(Call call, IOException error) {
                this.call = call;
                this.error = error;
            }

            @Override
            public void run() {
                if (call.isCanceled()) {
                    //主动取消不做失败回调
                    callback.onComplete();
                } else {
                    callback.onError(error.toString());
                }

            }
        }
    }

    public HttpTask setSavePath(String saveFilePath) {
        requestModel.setSavePath(saveFilePath);
        return instance;
    }


    /**
     * Starts the download at once, so the URL and save path must already be set.
     */
    public void enqueue(DownloadCallback callback) {
        DownloadCallback temp = callback;
        if (temp == null) temp = this.callback;
        this.requestModel.setCallback(temp);
        this.execute();
    }

    public HttpTask setTagObject(Object tag) {
        requestModel.setTagObject(tag);
        return instance;
    }

    public HttpTask setDownloadUrl(String downloadUrl) {
        requestModel.setDownloadUrl(downloadUrl);
        return instance;
    }


}
