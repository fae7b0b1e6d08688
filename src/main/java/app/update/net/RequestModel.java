/*
 * Holds the settings for one HttpTask download: the target URL, the save path, optional headers,
 * the tag used as the activeCalls key, and the callback chosen by enqueue.
 */
package app.update.net;

import java.util.Map;

public class RequestModel {
    public String savePath;
    public String downloadUrl;
    public Object tagObject;
    /**
     * No setter exists for headers here, so the field stays null unless assigned directly; execute
     * skips a null or empty map.
     */
    public Map<String, String> headers;
    public DownloadCallback callback;

    public void setTagObject(Object tagObject) {
        this.tagObject = tagObject;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Object getTagObject() {
        return tagObject;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
