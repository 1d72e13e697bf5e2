/*
 * A bounded FIFO guarded by its own monitor. put and take wait on it and wake each other with
 * notifyAll.
 */
package com.lorvotor.genx.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按 key（设备序列号）去重的阻塞队列：先放先取，take 在空时等待，put 在满时等待
 */
public class MapBlockingQueue {
    private final int mCapacity;
    private final LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();

    public MapBlockingQueue(int capacity) {
        mCapacity = capacity;
    }

    public synchronized void put(String key, Object value) throws InterruptedException {
        // A put for a key that is already queued never waits, because it only replaces the value.
        // LinkedHashMap keeps the key's first position, so the key does not move to the back.
        while (mMap.size() >= mCapacity && !mMap.containsKey(key)) {
            wait();
        }
        mMap.put(key, value);
        // One monitor serves both sides, so notifyAll wakes waiting takers and putters alike.
        notifyAll();
    }

    public synchronized Object get(String key) {
        return mMap.get(key);
    }

    public synchronized Object take() throws InterruptedException {
        while (mMap.isEmpty()) {
            wait();
        }
        Iterator<Map.Entry<String, Object>> it = mMap.entrySet().iterator();
        // The iterator's first entry is the oldest key still queued.
        Object value = it.next().getValue();
        it.remove();
        notifyAll();
        return value;
    }
}
