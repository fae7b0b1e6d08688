package app.update.net;

import java.util.Map;

public class RequestModel {
    public String url;
    public String tag;
    public Object tagObject;
    public Map<String, String> headers;
    public DownloadCallback callback;

    public void setTagObject(Object tagObject) {
        this.tagObject = tagObject;
    }

    public String getUrl() {
        return url;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTagObject() {
        return tagObject;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
