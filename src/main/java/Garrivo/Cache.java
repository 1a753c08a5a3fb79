/*
 * Contract for a lockable key-to-value cache with locked and lock-free (unsafe) access methods.
 */
package Garrivo;

public interface Cache<K, T> {
    void clear();

    T get(K k);

    void lock();

    void put(K k, T t);

    void putUnsafe(K k, T t);

    T peek(K k);

    void remove(K k);

    boolean removeIfEquals(K k, T t);

    void removeAll(Iterable<K> iterable);

    void unlock();

    void trim(int i);
}
