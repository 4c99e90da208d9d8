/*
 * Holds the set of paths to hide. When run, it starts a new thread with DeleteFilesWorker, which
 * reads the set back through this object.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import java.util.Set;

class DeleteSetThreadStarter implements Runnable {
    final HideMediaClickListener request;
    final Set paths;

    DeleteSetThreadStarter(HideMediaClickListener hideMediaClickListener, Set set) {
        this.request = hideMediaClickListener;
        this.paths = set;
    }

    @Override
    public void run() {
        new Thread(new DeleteFilesWorker(this)).start();
    }
}
