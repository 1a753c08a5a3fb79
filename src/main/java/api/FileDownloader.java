/*
 * Downloads a URL into a local file with OkHttp and reports the outcome to a DownloadListener.
 * downloadFile hands a callback to enqueueRequest, whose client interceptor wraps every response
 * body in a ProgressResponseBody fed by the listener given to that call. When the response
 * arrives, an Observable copies the body into the file with writeStream on an RxJava io thread and
 * delivers the boolean result on the Android main thread. The success and error callbacks read the
 * listener field at the moment they fire, so setListener can change who hears the outcome of a
 * download already running.
 */
package api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class FileDownloader {
  public DownloadListener listener;

  public final void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  public final void enqueueRequest(String url, DownloadListener listener, Callback callback) {
    OkHttpClient.Builder initialBuilder = new OkHttpClient.Builder();
    // Each of the connect, read and write timeouts is 300000 ms, which is five minutes.
    initialBuilder.connectTimeout(300000L, TimeUnit.MILLISECONDS);
    initialBuilder.readTimeout(300000L, TimeUnit.MILLISECONDS);
    initialBuilder.writeTimeout(300000L, TimeUnit.MILLISECONDS);
    OkHttpClient.Builder clientBuilder = initialBuilder.build().newBuilder();
    // Wraps every response body so that download progress reaches the listener
    clientBuilder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        // Progress goes to the listener parameter captured when the request was built, not to the
        // field, so a later setListener does not redirect progress for this call.
        builder.body(new ProgressResponseBody(response.body(), listener));
        return builder.build();
      }
    });
    OkHttpClient client = clientBuilder.build();
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    // enqueue returns at once, and OkHttp invokes the callback later on one of its own background
    // threads.
    client.newCall(requestBuilder.build()).enqueue(callback);
  }

  public final void downloadFile(String url, final File file) {
    enqueueRequest(url, listener, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Network failures arrive on the OkHttp thread, so this onError is not moved to the main
        // thread like the ones below.
        FileDownloader.DownloadListener listener = FileDownloader.this.listener;
        if (listener != null) {
          listener.onError(e);
        }
      }

      @Override
      public void onResponse(Call call, final Response response) throws IOException {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public final void subscribe(ObservableEmitter<Boolean> it) throws IOException {
            FileDownloader downloader = FileDownloader.this;
            ResponseBody responseBody = response.body();
            // A non-2xx status closes the body and throws, and the exception reaches the
            // observer's onError, so a 404 ends as an IOException reading Unexpected HTTP status
            // 404.
            if (!response.isSuccessful()) {
              if (responseBody != null) {
                responseBody.close();
              }
              throw new IOException("Unexpected HTTP status " + response.code());
            }
            InputStream stream;
            if (responseBody != null) {
              stream = responseBody.byteStream();
            } else {
              stream = null;
            }
            // A missing body throws NullPointerException here, which also goes to the observer's
            // onError rather than to handleResult.
            Objects.requireNonNull(stream);
            it.onNext(downloader.writeStream(stream, file));
          }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onComplete() { }

            // A false result means the copy failed and was only printed, and in that case the
            // listener receives onError.
            public void handleResult(boolean result) {
              if (result) {
                FileDownloader.DownloadListener listener = FileDownloader.this.listener;
                if (listener != null) {
                  listener.onSuccess(file);
                  return;
                }
                return;
              }
              FileDownloader.DownloadListener listener = FileDownloader.this.listener;
              if (listener != null) {
                listener.onError(new IOException("Could not write download to " + file));
              }
            }

            @Override
            public void onError(Throwable e) {
              FileDownloader.DownloadListener listener = FileDownloader.this.listener;
              if (listener != null) {
                listener.onError(e);
              }
            }

            @Override
            public void onNext(Object o) {
              handleResult((Boolean) o);
            }
          });
      }
    });
  }

  /**
   * Copies the stream into the file 2048 bytes at a time and returns true only if the read loop
   * reaches end of stream. An exception from opening the file or from the copy is printed and
   * yields false instead of propagating, while a failure in close escapes as IOException. The
   * input stream is closed in the finally block after the output stream, if it was opened, is
   * flushed and closed.
   */
  public final boolean writeStream(InputStream stream, File file) throws IOException {
    FileOutputStream outputStream = null;
    boolean result = false;
    try {
      FileOutputStream fileStream = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[2048];
        int length;
        while ((length = stream.read(buffer)) != -1) {
          fileStream.write(buffer, 0, length);
        }
        result = true;
      } catch (Exception e) {
        outputStream = fileStream;
        e.printStackTrace();
      } finally {
        // Assigning here hands the opened file stream to the outer finally, which flushes and
        // closes it whether or not the copy succeeded.
        outputStream = fileStream;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.flush();
        } catch (IOException e2) {
          e2.printStackTrace();
        }
        outputStream.close();
      }
      stream.close();
    }
    return result;
  }

  public interface DownloadListener {
    void onProgress(int progress);

    void onSuccess(File file);

    void onError(Throwable e);
  }
}
