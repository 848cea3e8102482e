/*
 * Event payload map reused through ObjectPool. obtain takes a bundle, the put helpers fill it, and
 * recycle empties it and clears its name before returning it. A bundle must not be touched after
 * recycle, because the pool can hand the same object out again.
 */
package com.pl.util;

import java.util.HashMap;

import pool.ObjectPool;

/**
 * Pooled string-keyed event payload. Take one with obtain(), give it back with recycle().
 */
public class PLBundle extends HashMap<String, Object> {
    public String eventName;

    public PLBundle() {
    }

    public static PLBundle obtain() {
        return ObjectPool.obtain(PLBundle.class);
    }

    /**
     * The new entry is added to whatever the pooled bundle already holds.
     */
    public static PLBundle obtain(String key, Object value) {
        PLBundle bundle = obtain();
        bundle.put(key, value);
        return bundle;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** Clears the payload and name and returns the bundle to the pool. */
    public void recycle() {
        clear();
        eventName = null;
        ObjectPool.recycle(this);
    }
}
