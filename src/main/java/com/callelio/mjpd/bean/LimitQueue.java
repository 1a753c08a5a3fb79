package com.callelio.mjpd.bean;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A queue that keeps at most limit elements: offering one more drops the oldest.
 */
public class LimitQueue<E> {
    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public boolean offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public ArrayList<E> getArrayList() {
        return new ArrayList<>(queue);
    }
}
