/*
 * One checklist row: a fixed message plus a mutable status code, which the adapter maps to loading
 * (1000), passed (1001) or failed (1002).
 */
package com.cydalin.privacymaster.wifisecurity;

class ScanItem {
    private String message;
    private int status;
    final WifiSecurityMainActivity activity;

    public ScanItem(WifiSecurityMainActivity activity, String message, int status) {
        this.activity = activity;
        this.message = message;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }
}
