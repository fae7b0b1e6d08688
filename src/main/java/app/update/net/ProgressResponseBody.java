/*
 * Wraps an OkHttp response body so that every read from it posts a progress report to the main
 * thread. source() lazily wraps the original source in a ProgressSource, caches it, and returns
 * the same buffered source on later calls, so the byte count builds up across all reads. Length
 * and type come straight from the wrapped body.
 */
package app.update.net;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 自定义下载进度ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody responseBody;
    public final DownloadCallback callback;
    public Handler handler;
    public BufferedSource bufferedSource;


    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        return new ProgressSource(source);
    }

    public class ProgressSource extends ForwardingSource {
        public long bytesRead = 0;

        public ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = super.read(sink, byteCount);
            // A -1 at end of stream adds nothing, so bytesRead ends at the total number of bytes
            // received.
            bytesRead += read != -1 ? read : 0;
            // One post per read, including the final -1 read. run() reads bytesRead when it
            // executes, so several posts may report the same later count.
            handler.post(new ProgressNotifier(read));
            return read;
        }

        public class ProgressNotifier implements Runnable {
            public final long read;

            public ProgressNotifier(long read) {
                this.read = read;
            }

            @Override
            public void run() {
                // done is true only for the end-of-stream post; the total is -1 when the server
                // sent no length.
                callback.onProgress(bytesRead, responseBody.contentLength(), read == -1);
            }
        }
    }
}
