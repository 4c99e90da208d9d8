/*
 * Reads and writes the lock settings in the shared Preferences store: gesture and PIN passwords,
 * the trick gesture password, the password style, and the security-question and gesture-hiding
 * flags. An unset gesture or PIN password reads as the string "PASSWORD_PLACEHOLDER", and an unset
 * trick password reads as empty. The has and is checks compare against those defaults.
 * isPasswordRequired, which PasswordGuardActivity and the session lock rely on, combines the
 * stored password for the current style with the remote UnlockFlow value from ConfigManager.
 */
package com.cydalin.privacymaster.utils;

import android.text.TextUtils;

import com.cydalin.privacymaster.InputMode;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

/**
 * In isPasswordRequired, any UnlockFlow value other than 1 makes the result true, whether or not a
 * password is stored.
 */
public class PasswordPrefs {

    /**
     * 查看是否启用了密码
     *
     * @return 是否启用了密码
     */
    public static boolean isPasswordRequired() {
        // 当前样式已设置密码, 或远程配置的解锁流程不是 1
        return hasPasswordForCurrentStyle()
                || ConfigManager.getInteger(0, new String[] {"Application", "UnlockFlow"})
                != 1;
    }

    /**
     * 查看用户是否设置了安全问题
     *
     * @return 是否设置了安全问题
     */
    public static boolean isSecurityQuestionSet() {
        return Preferences.getInstance().getBoolean("PREF_KEY_IS_SECURITY_QUESTION_SET",
                false);
    }

    /**
     * 设置安全问题的状态
     *
     * @param enable 用户是否打开了安全问题
     */
    public static void setSecurityQuestionSet(final boolean enable) {
        Preferences.getInstance().putBoolean(
                "PREF_KEY_IS_SECURITY_QUESTION_SET", enable);
    }

    /**
     * 设置手势密码
     *
     * @param password 密码
     */
    public static void setGesturePassword(final String password) {
        Preferences.getInstance().putString(
                "PREF_KEY_GESTURE_PASSWORD", password);
    }

    /**
     * 获取手势密码
     *
     * @return 密码
     */
    public static String getGesturePassword() {
        // An unset password reads as the placeholder, which isPasswordSet and
        // hasPasswordForCurrentStyle test for. Storing that exact string would therefore read as
        // no password.
        return Preferences.getInstance().getString(
                "PREF_KEY_GESTURE_PASSWORD",
                "PASSWORD_PLACEHOLDER");
    }

    /**
     * 设置迷惑手势密码
     *
     * @param password 密码
     */
    public static void setTrickGesturePassword(final String password) {
        Preferences.getInstance().putString("PREF_KEY_TRICK_GESTURE_PASSWORD", password);
    }

    /**
     * 获取迷惑手势密码
     *
     * @return 密码
     */
    public static String getTrickGesturePassword() {
        return Preferences.getInstance().getString("PREF_KEY_TRICK_GESTURE_PASSWORD", "");
    }

    /**
     * 是否设置了迷惑手势密码
     *
     * @return 是否设置了迷惑手势密码
     */
    public static boolean hasTrickGesturePassword() {
        // TextUtils.isEmpty treats both null and "" as not set.
        return TextUtils.isEmpty(getTrickGesturePassword()) ? false : true;
    }

    /**
     * 清除迷惑手势密码
     */
    public static void clearTrickGesturePassword() {
        // An empty string is written rather than removing the key, and it reads the same as never
        // set.
        Preferences.getInstance().putString("PREF_KEY_TRICK_GESTURE_PASSWORD", "");
    }

    /**
     * 设置数字密码
     *
     * @param password 密码
     */
    public static void setPinPassword(final String password) {
        Preferences.getInstance().putString(
                "PREF_KEY_PIN_PASSWORD", password);
    }

    /**
     * 获得数字密码
     *
     * @return 密码
     */
    public static String getPinPassword() {
        return Preferences.getInstance().getString(
                "PREF_KEY_PIN_PASSWORD",
                "PASSWORD_PLACEHOLDER");
    }

    /**
     * 设置启用手势隐藏
     *
     * @param enabled 是否启用手势隐藏
     */
    public static void setEnableGestureHiding(final boolean enabled) {
        Preferences.getInstance().putBoolean(
                "PREF_KEY_ENABLE_GESTURE_HIDING", enabled);
    }

    /**
     * 是否是启用手势隐藏
     *
     * @return 是否启用手势隐藏
     */
    public static Boolean getEnableGestureHiding() {
        return Preferences.getInstance().getBoolean(
                "PREF_KEY_ENABLE_GESTURE_HIDING", false);
    }

    /**
     * 设置密码样式, 手势密码(图案密码), PIN密码
     *
     * @param style 样式
     */
    public static void setPasswordStyle(final InputMode style) {
        // The style is stored as an int through getValue. getPasswordStyle falls back to PATTERN
        // when the key is absent, while hasPasswordForCurrentStyle treats an absent key as no
        // password.
        Preferences.getInstance().putInt(
                "PREF_KEY_PASSWORD_STYLE", style.getValue());
    }

    /**
     * 得到密码样式
     *
     * @return 密码样式
     */
    public static InputMode getPasswordStyle() {
        return InputMode.fromValue(
                Preferences.getInstance().getInt("PREF_KEY_PASSWORD_STYLE",
                        InputMode.PATTERN.getValue()));
    }

    /**
     * Returns true until the key has been written as false.
     */
    public static boolean isNewAppLockAlertEnabled() {
        return Preferences.getInstance().getBoolean(
                "PREF_KEY_ENABLE_NEW_APP_LOCK_ALERT", true);
    }

    /**
     * 手势密码和数字密码都已设置(不是占位符)
     *
     * @return 是否设置了密码
     */
    public static boolean isPasswordSet() {
        // Both passwords must be set. With a gesture password set and the PIN still at the
        // placeholder, this returns false, whereas hasPasswordForCurrentStyle checks only the
        // current style.
        return !"PASSWORD_PLACEHOLDER".equals(getGesturePassword())
                && !"PASSWORD_PLACEHOLDER".equals(getPinPassword());
    }

    /**
     * 是否以当前的密码样式设置的密码
     *
     * @return 是否以当前的密码样式设置的密码
     */
    private static boolean hasPasswordForCurrentStyle() {
        boolean isPasswordSetForNowStyle = false;
        // -1 means no style was ever stored, and fromValue is not called for it.
        int passordStyle = Preferences.getInstance().getInt("PREF_KEY_PASSWORD_STYLE", -1);
        if (passordStyle >= 0) {
            InputMode inputMode = InputMode.fromValue(passordStyle);
            // Only PATTERN and PIN are tested; any other InputMode leaves the result false.
            switch (inputMode) {
                case PATTERN:
                    isPasswordSetForNowStyle = !"PASSWORD_PLACEHOLDER".equals(getGesturePassword());
                    break;
                case PIN:
                    isPasswordSetForNowStyle = !"PASSWORD_PLACEHOLDER".equals(getPinPassword());
                    break;
            }
        }
        return isPasswordSetForNowStyle;
    }
}
