/*
 * Deletes cache files left by earlier runs, on a background thread the pool starts. A file is
 * deleted only if its absolute path is not among the kept paths and its name starts with the
 * decimal hash of the pool name.
 */
package com.tormerio.nativead2;

import java.io.File;
import java.util.Set;

class StaleFileCleaner implements Runnable {

    final NativeAdPool pool;
    final File[] files;
    final Set keptPaths;

    StaleFileCleaner(NativeAdPool pool, File[] files, Set keptPaths) {
        this.pool = pool;
        this.files = files;
        this.keptPaths = keptPaths;
    }

    @Override
    public void run() {
        for (File file : files) {
            if (!keptPaths.contains(file.getAbsolutePath())) {
                if (file.getName().startsWith(String.valueOf(pool.poolName.hashCode()))) {
                    file.delete();
                }
            }
        }
    }

}
