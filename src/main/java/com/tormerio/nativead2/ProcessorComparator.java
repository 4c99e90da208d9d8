/*
 * Sorts ad processors by CPM, highest first, by swapping the arguments to Double.compare; the pool
 * fetches and hands out ads in this order.
 */
package com.tormerio.nativead2;

import java.util.Comparator;

class ProcessorComparator implements Comparator<NativeAdProcessor> {

    final NativeAdPool pool;

    ProcessorComparator(NativeAdPool pool) {
        this.pool = pool;
    }

    @Override
    public int compare(NativeAdProcessor processor1, NativeAdProcessor processor2) {
        return Double.compare(processor2.getCpm(), processor1.getCpm());
    }

}
