/*
 * Declares a loader for data of type T: loadData reports through DataCallback, either onDataReady
 * with a possibly null value or onLoadFailed with the exception, and cancel and cleanup are
 * separate calls.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

public interface DataFetcher<T> {

    @NonNull
    Class<T> getDataClass();

    void cleanup();

    void cancel();

    @NonNull
    DataSource getDataSource();

    void loadData(@NonNull Options options, @NonNull DataCallback<? super T> callback);

    public interface DataCallback<T> {
        void onDataReady(@Nullable T data);

        void onLoadFailed(@NonNull Exception exception);
    }
}
