package api;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body so that reading it reports download percentage to a
 * FileDownloader.DownloadListener on the main thread. source() wraps the delegate's source once in
 * a counting ForwardingSource. Each read posts a message with the running percentage to a Handler
 * bound to the main looper, and ProgressHandler passes the value to the listener. Length and media
 * type come straight from the delegate.
 */
public class ProgressResponseBody extends ResponseBody {

    public ResponseBody delegate;

    public FileDownloader.DownloadListener progressListener;

    public Handler handler;

    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, FileDownloader.DownloadListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
        // handler is always null at this point in a new object, so every instance gets its own
        // ProgressHandler.
        if(handler == null){
            handler = new ProgressHandler();
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached, so repeated source() calls share one counting stream and totalBytes is never
        // reset.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            public long totalBytes = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks end of stream and adds nothing, but a progress message is still sent
                // for that final read when the length is known.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                // 回到主线程 执行下载进度
                if (contentLength() > 0) {
                    // Only sent when the length is known, because OkHttp reports an unknown length
                    // as -1. For example, 512 of 2048 bytes gives 25.
                    Message message = Message.obtain();
                    message.what = 1;
                    // Computed in float and truncated by the cast; for example, 2047 of 2048 bytes
                    // gives 99.95, which becomes 99.
                    message.obj = (int) ((totalBytes * 1.0f / contentLength()) * 100);
                    getHandler(ProgressResponseBody.this).sendMessage(message);
                }
                return bytesRead;
            }
        };
    }


    public class ProgressHandler extends Handler {

        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; messages with another what, or with a null listener, are
            // dropped.
            if(msg.what == 1 && getProgressListener(ProgressResponseBody.this) != null){
                getProgressListener(ProgressResponseBody.this).onProgress((Integer) msg.obj);
            }
        }
    }

   public static  FileDownloader.DownloadListener getProgressListener(ProgressResponseBody responseBody) {
      return responseBody.progressListener;
   }

   public static Handler getHandler(ProgressResponseBody responseBody){
        return  responseBody.handler;
    }
}
