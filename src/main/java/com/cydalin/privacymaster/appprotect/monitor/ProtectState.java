/*
 * Per-package protection states; NOT_PROTECTED also stands for untracked, null or empty names.
 */
package com.cydalin.privacymaster.appprotect.monitor;

enum ProtectState {
    NOT_PROTECTED,
    PROTECTED_BACKGROUND,
    PROTECTED_PREPARE_PROTECT,
    PROTECTED_WILL_PROTECT,
    PROTECTED_PROTECTING,
    PROTECTED_FOREGROUND,
    PROTECTED_FINISHING_PROTECT,
}
