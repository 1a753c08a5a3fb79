/*
 * A Rewinder yields a T or an IOException from rewind and has cleanup; its Factory builds one per
 * data value and names its data class.
 */
package app.data;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface Rewinder<T> {

    @NonNull
    T rewind() throws IOException;

    void cleanup();

    public interface Factory<T> {
        @NonNull
        Rewinder<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }
}
