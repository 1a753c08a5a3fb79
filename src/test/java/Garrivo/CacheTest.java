/*
 * Tests two key-to-object caches: put and get, removal only when the stored instance matches, bulk
 * removal and clearing. Locals keep every stored value referenced until the assertions run.
 */
package Garrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CacheTest {

    @Test
    public void longKeyCacheKeepsAndDropsEntitiesByKey() {
        LongKeyWeakCache<String> cache = new LongKeyWeakCache<>();
        // new String makes distinct instances, so a removal by identity can be told apart from a
        // match by equals.
        String a = new String("a");
        String b = new String("b");
        cache.put(1L, a);
        cache.put(2L, b);
        cache.trim(10);
        assertSame(a, cache.get(1L));
        // putUnsafe and peek are called only between lock and unlock. unlock sits in finally, so a
        // failed assertion still releases the lock.
        cache.lock();
        try {
            cache.putUnsafe(3L, a);
            assertSame(a, cache.peek(3L));
        } finally {
            cache.unlock();
        }
        // only the same instance is removed
        assertFalse(cache.removeIfEquals(1L, new String("a")));
        assertTrue(cache.removeIfEquals(1L, a));
        assertNull(cache.get(1L));
        cache.removeAll(Arrays.asList(2L, 3L));
        assertNull(cache.get(2L));
        assertNull(cache.peek(3L));
    }

    @Test
    public void mapCacheKeepsAndDropsEntitiesByKey() {
        WeakMapCache<String, Object> cache = new WeakMapCache<>();
        Object v = new Object();
        cache.put("k", v);
        assertSame(v, cache.get("k"));
        // A null expected value does not match the stored object, so nothing is removed.
        assertFalse(cache.removeIfEquals("k", null));
        assertTrue(cache.removeIfEquals("k", v));
        assertNull(cache.get("k"));
        cache.put("x", v);
        cache.clear();
        assertNull(cache.get("x"));
        // This also pins SessionMode.None as the second constant, at ordinal 1.
        assertEquals(1, SessionMode.None.ordinal());
    }
}
