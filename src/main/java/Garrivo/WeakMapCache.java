/*
 * Caches values by arbitrary key in a java.util.HashMap of WeakReferences, so entries whose values
 * are collected read back as null rather than disappearing. One ReentrantLock serializes clear,
 * get, put, remove, removeAll and removeIfEquals, while putUnsafe and peek touch the map directly
 * and rely on the caller bracketing them with lock() and unlock().
 */
package Garrivo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakMapCache<K, T> implements Cache<K, T> {

    public final HashMap<K, Reference<T>> map = new HashMap<>();

    public final ReentrantLock mutex = new ReentrantLock();


    @Override
    public void clear() {

        mutex.lock();

        try {
            map.clear();
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public T get(K key) {

        Reference<T> reference = null;

        mutex.lock();

        try {

            reference = map.get(key);

        } finally {
            mutex.unlock();
        }

        // Null means the key is absent; a present key whose referent was collected returns null
        // from reference.get() below.
        if (reference == null) {
            return null;
        }

        return reference.get();
    }

    @Override
    public void lock() {
        mutex.lock();
    }

    @Override
    public void putUnsafe(K k, T t) {
        // No locking here; a concurrent locked writer could interleave unless the caller holds
        // lock().
        map.put(k, new WeakReference<>(t));
    }

    @Override
    public void put(K key, T value) {
        mutex.lock();

        try {
            map.put(key, new WeakReference<>(value));
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void remove(K key) {
        mutex.lock();

        try {
            map.remove(key);
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void trim(int i) {

    }

    @Override
    public void unlock() {
        mutex.unlock();
    }

    @Override
    public T peek(K k) {

        // Reads without the mutex, unlike get.
        Reference<T> ref = map.get(k);

        if (ref != null) {
            return ref.get();
        }

        return null;
    }

    @Override
    public boolean removeIfEquals(K k, T t) {

        mutex.lock();

        try {

            // Nested get and remove re-enter the held ReentrantLock. The match is by reference
            // identity, and a null t always returns false.
            if ((get(k) == t) && (t != null)) {
                remove(k);
                return true;
            }

            return false;

        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<K> iterable) {

        mutex.lock();

        try {

            for (K iterableValue : iterable) {
                map.remove(iterableValue);
            }

        } finally {
            mutex.unlock();
        }
    }
}
