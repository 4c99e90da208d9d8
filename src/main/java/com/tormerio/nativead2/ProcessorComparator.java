package com.tormerio.nativead2;

import java.util.Comparator;

class ProcessorComparator implements Comparator<NativeAdPool2> {

    final NativeAdPool pool;

    ProcessorComparator(NativeAdPool pool) {
        this.pool = pool;
    }

    @Override
    public int compare(NativeAdPool2 processor1, NativeAdPool2 processor2) {
        // Higher CPM sorts first, so CPM 2.0 comes before 1.5.
        return Double.compare(processor2.getCpm(), processor1.getCpm());
    }

}
