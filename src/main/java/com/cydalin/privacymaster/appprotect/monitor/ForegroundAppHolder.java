package com.cydalin.privacymaster.appprotect.monitor;

/**
 * Declares no fields or methods.
 */
class ForegroundAppHolder {
}
