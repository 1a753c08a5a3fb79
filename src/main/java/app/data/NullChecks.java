/*
 * Plays the same role as Header, but reads a content URI through a ContentResolver: loadData
 * stores what open returns so that cleanup can close it. loadData is final, so subclasses change
 * only open and close.
 */
package app.data;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches data of type T from a local content URI: subclasses open and close the data.
 */
public abstract class NullChecks<T> implements DataFetcher<T> {
    public final Uri uri;
    public final ContentResolver contentResolver;
    public T data;

    public NullChecks(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Options options, @NonNull DataCallback<? super T> callback) {
        try {
            data = open(uri, contentResolver);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // Skipped when open failed or loadData never ran; close errors are ignored because the
        // data was already handed over.
        if (data != null) {
            try {
                close(data);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Does nothing, since loadData runs to completion once called.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public abstract void close(T data) throws IOException;
}
