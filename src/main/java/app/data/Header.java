/*
 * A Glide DataFetcher for assets: loadData opens the asset through the subclass's open and reports
 * the result to the callback, and cleanup later closes the same object through close. The data
 * field links the two steps, so cleanup only acts after a successful open.
 */
package app.data;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import java.io.IOException;

/**
 * Fetches data of type T from an asset path: subclasses open and close the data.
 */
public abstract class Header<T> implements DataFetcher<T> {
    public final String assetPath;
    public final AssetManager assetManager;
    public T data;

    public Header(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Options options, @NonNull DataCallback<? super T> callback) {
        try {
            data = open(assetManager, assetPath);
        } catch (IOException e) {
            // Only IOException becomes a load failure; a runtime exception from open propagates to
            // the caller.
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // Nothing was opened, or open failed, so there is nothing to close.
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T open(AssetManager assetManager, String path) throws IOException;

    public abstract void close(T data) throws IOException;
}
