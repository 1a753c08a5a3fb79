package core;

/**
 * An observer of one value: told each new value.
 */
public interface Header<T> {
    void onUpdate(T value);
}
