package com.cydalin.privacymaster.appprotect.monitor;

/**
 * Result of one evaluateStates call: whether protection is needed, and which poll speed to use
 * next.
 */
class StateResult {
    final AppGuard appGuard;
    public boolean protectNeeded;
    public PollMode pollMode;

    public StateResult(AppGuard appGuard) {
        this.appGuard = appGuard;
        this.protectNeeded = false;
        this.pollMode = PollMode.NORMAL;
    }
}
