/*
 * Poll speed chosen on each check: FAST 100 ms, SLOW 3000 ms, NORMAL the configured period.
 */
package com.cydalin.privacymaster.appprotect.monitor;

enum PollMode {
    FAST,
    NORMAL,
    SLOW
}
