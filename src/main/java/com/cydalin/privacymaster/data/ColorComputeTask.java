/*
 * Runnable that computes and caches one package's dominant icon colour through the forwarder's
 * PackageListManager.
 */
package com.cydalin.privacymaster.data;

class ColorComputeTask implements Runnable {

    final String packageName;
    final PackageChangeForwarder adapter;

    ColorComputeTask(PackageChangeForwarder adapter, String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        adapter.manager.computeDominantColor(packageName);
    }
}
