/*
 * Numbers three pool kinds 0 to 2 and indexes each constant by its id.
 */
package com.tormerio.b.b.pool;

import android.util.SparseArray;

public enum PoolType {
    APP_POOL(0),
    SESSION_POOL(1),
    MANUAL_POOL(2);

    private static final SparseArray<PoolType> typesById;

    static {
        // Fills the SparseArray once at class load, e.g. key 2 maps to MANUAL_POOL.
        PoolType[] values = PoolType.values();
        typesById = new SparseArray<>();
        for (PoolType poolType : values) {
            typesById.put(poolType.getPoolId(), poolType);
        }
    }

    private int poolId;

    PoolType(int id) {
        this.poolId = id;
    }

    public int getPoolId() {
        return poolId;
    }

}
