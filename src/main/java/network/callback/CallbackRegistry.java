/*
 * Process-wide, index-addressed list of Submitter callbacks, copy-on-write so reads need no
 * locking.
 */
package network.callback;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {

    public static final CopyOnWriteArrayList<Submitter> registry = new CopyOnWriteArrayList<>();


    /**
     * Throws IndexOutOfBoundsException when cbIdx is negative or not below count().
     */
    public static Submitter getCallback(int cbIdx) {
        return registry.get(cbIdx);
    }

    public static int count() {
        return registry.size();
    }
}
