/*
 * Callback contract for one HTTP download; HttpTask invokes each method on the main thread.
 */
package app.update.net;

public abstract class DownloadCallback {
    abstract public void onStart();

    abstract public void onProgress(long progress, long total, boolean done);

    abstract public void onComplete();

    abstract public void onSuccess(String message);

    abstract public void onError(String errorMsg);
}
