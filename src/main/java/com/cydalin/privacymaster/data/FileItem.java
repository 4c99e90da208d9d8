/*
 * Pairs a file path with its modification time so items sort newest first. getParentPath gives the
 * directory that contains the file.
 */
package com.cydalin.privacymaster.data;

import java.io.File;

class FileItem implements Comparable {

    final MediaManager manager;
    String path;
    long modifiedTime;

    @Override
    public int compareTo(Object that) {
        // The cast is unchecked, so comparing with anything other than a FileItem throws
        // ClassCastException.
        return compareByTime((FileItem) that);
    }

    public FileItem(MediaManager manager, String path, long modifiedTime) {
        this.manager = manager;
        this.path = path;
        this.modifiedTime = modifiedTime;
    }

    public String getParentPath() {
        return path == null ? null : new File(path).getParent();
    }

    // Newest first
    public int compareByTime(FileItem fileItem) {
        // Example: times 200 and 100 give -1, so the 200 item sorts first. Explicit comparisons
        // avoid the overflow that subtracting longs could cause.
        return modifiedTime < fileItem.modifiedTime ? 1 : modifiedTime > fileItem.modifiedTime ? -1 : 0;
    }
}
