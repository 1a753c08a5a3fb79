/*
 * Caches values by primitive long key in a greenDAO LongHashMap, holding each value only through a
 * WeakReference, so the garbage collector may clear it and later lookups then return null. One
 * ReentrantLock guards the map. get, put, remove, removeAll, removeIfEquals and clear take the
 * lock themselves, while putUnsafe and peek do not, so callers can group them between lock() and
 * unlock(). get, put, peek and putUnsafe unbox a Long key and delegate to long-keyed versions, so
 * a null key throws NullPointerException.
 */
package Garrivo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.internal.LongHashMap;

public class LongKeyWeakCache<T> implements Cache<Long, T> {

    public final LongHashMap<Reference<T>> cache = new LongHashMap<>();

    public final ReentrantLock mutex = new ReentrantLock();

    /**
     * Writes without taking the mutex. A later put for the same key replaces the stored reference.
     */
    public void putUnsafe(long l, T t) {

        cache.put(l, new WeakReference<>(t));
    }

    @Override
    public void putUnsafe(Long key, T t) {
        putUnsafe(key.longValue(), t);
    }

    /**
     * The caller has to release the lock manually with unlock() after the critical operation is complete.
     */
    @Override
    public void lock() {
        mutex.lock();
    }

    public void putValue(long key, T t) {

        mutex.lock();

        try {
            cache.put(key, new WeakReference<>(t));

        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void unlock() {
        mutex.unlock();
    }

    @Override
    public T peek(Long key) {
        return peekValue(key.longValue());
    }

    public T peekValue(long key) {

        // A key that is present can still yield null once its referent has been collected.
        final Reference<T> ref = cache.get(key);

        if (ref != null) {
            return ref.get();
        }

        return null;
    }

    /**
     * Forwards the amount to LongHashMap.reserveRoom; no entries are removed here.
     */
    @Override
    public void trim(int amount) {
        cache.reserveRoom(amount);
    }

    @Override
    public boolean removeIfEquals(Long key, T value) {

        mutex.lock();

        try {

            // get and remove take the same mutex again, which ReentrantLock allows for the holding
            // thread, so the check and the removal act as one step. Values are compared by
            // identity, and a null value never matches, so a cleared or missing entry gives false.
            if ((get(key) == value) && (value != null)) {
                remove(key);
                return true;
            }

            return false;
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<Long> keys) {

        mutex.lock();

        try {

            for (final Long it : keys) {
                cache.remove(it);
            }

        } finally {
            mutex.unlock();
        }
    }

    public T getValue(long key) {

        Reference<T> reference = null;

        mutex.lock();

        try {
            reference = cache.get(key);

        } finally {
            mutex.unlock();
        }

        // Only the lookup runs under the lock; the weak reference is read after the lock is
        // released.
        if (reference != null) {
            return reference.get();
        }

        return null;
    }

    @Override
    public void put(Long key, T value) {
        putValue(key.longValue(), value);
    }

    @Override
    public void clear() {

        mutex.lock();

        try {
            cache.clear();
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public T get(Long key) {
        return getValue(key.longValue());
    }

    @Override
    public void remove(Long key) {

        mutex.lock();

        try {
            cache.remove(key);
        } finally {
            mutex.unlock();
        }
    }
}
