/*
 * Carries two public, mutable pool flags: preload and persist.
 */
package com.tormerio.b.b.pool;

public class PoolOptions {

    public boolean preload;
    public boolean persist;

    public PoolOptions(boolean preload, boolean persist) {
        this.preload = preload;
        this.persist = persist;
    }
}
