package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.options.Options;

/**
 * Results and failures arrive through DataCallback. onDataReady accepts null data.
 */
public interface DataFetcher<T> {

    @NonNull
    Class<T> getDataClass();

    void cleanup();

    void cancel();

    @NonNull
    AppLogger getDataSource();

    void loadData(@NonNull Options options, @NonNull DataCallback<? super T> callback);

    public interface DataCallback<T> {
        void onDataReady(@Nullable T data);

        void onLoadFailed(@NonNull Exception exception);
    }
}
