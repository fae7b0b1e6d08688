package app.update.net;

import OooO.o00000O;
import OooO.o0O0O00;

import OooOO0.OooOO0_2;
import OooOO0.OooOOO0_2;
import OooOO0.OooOOOO;
import OooOO0.o000oOoO;
import OooOO0.oo0o0Oo;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 自定义下载进度ResponseBody
 */
public class ProgressResponseBody extends o00000O {
    public final o00000O responseBody;
    public final DownloadCallback callback;
    public Handler handler;
    public OooOOO0_2 bufferedSource;


    public ProgressResponseBody(o00000O responseBody, DownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public o0O0O00 contentType() {
        return responseBody.contentType();
    }

    @Override
    public OooOOO0_2 source() {
        if (bufferedSource == null) {
            bufferedSource = o000oOoO.OooO0OO(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public final oo0o0Oo wrapSource(oo0o0Oo source) {
        return new ProgressSource(source);
    }

    public class ProgressSource extends OooOOOO {
        public long bytesRead = 0;

        public ProgressSource(oo0o0Oo source) {
            super(source);
        }

        @Override
        public long OooOoo(OooOO0_2 sink, long byteCount) throws IOException {
            long read = super.OooOoo(sink, byteCount);
            bytesRead += read != -1 ? read : 0;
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
                DownloadCallback callback = ProgressResponseBody.this.callback;
                callback.onProgress(bytesRead, responseBody.contentLength(), read == -1);
            }
        }
    }
}
