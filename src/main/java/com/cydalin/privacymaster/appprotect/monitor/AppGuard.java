/*
 * Tracks which app is in the foreground and moves each locked package through a per-package
 * ProtectState machine, working out when protection is needed. All work runs on one background
 * handler thread. Each poll reads the foreground package, passes it to the callback and lets
 * evaluateStates update `states`. It then queues the next poll, carrying the current package as
 * the next poll's previous. The delay depends on the result: 100 ms for FAST, 3000 ms for SLOW,
 * 1000 ms with nothing tracked, otherwise the configured period. Lock events, transitions and
 * initialization arrive as Runnables posted to the same handler, so they run in order between
 * polls.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.data.AppLockListener;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 监控前台应用
 */
public class AppGuard {
    /**
     * Null until init() runs; each call to init() builds a new instance with its own thread and
     * broadcast registration.
     */
    private static AppGuard instance = null;
    private AppGuardCallback callback;
    // 前台应用监控
    private ForegroundAppDetector foregroundMonitor = new ForegroundAppDetector();
    // 保护状态
    private Map<String, ProtectState> states = new HashMap<>();
    // 应用转换
    Set<String> transitions = new HashSet<>();
    // 监听锁变动
    private AppLockListener listener = new AppGuardListener(this);
    // 内部处理器
    Handler handler;
    // 是否允许指定应用的解锁
    private boolean unlockPending;
    // 允许解锁的包名
    private String unlockedPackage;

    /**
     * The handler must exist before InitTask is posted and before the ScreenReceiver is
     * registered, because both use `handler`.
     */
    private AppGuard() {
        // 监听锁变动
        AppLockManager.getInstance().addListener(listener);
        // 运行处理器
        HandlerThread handlerThread = new HandlerThread("AppGuard",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // Polls and every posted task (init, lock changes, transitions) run one at a time on this
        // looper, so `transitions` and most state changes are only touched from this thread.
        handler = new AppGuardHandler(this, handlerThread.getLooper());
        // 初始化
        handler.post(new InitTask(this));

        //  注册锁屏监听
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and user present restart polling; screen off stops it.
        BaseApplication.getContext().registerReceiver(new ScreenReceiver(this), screenFilter);
    }

    public static void init() {
        instance = new AppGuard();
    }

    public static AppGuard getInstance() {
        return instance;
    }

    public void setCallback(AppGuardCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the handler thread for each MESSAGE_POLL; `previous` is the package the last poll
     * passed on, and may be null after a screen-on message or "" after a protection was allowed.
     */
    final void onForegroundChanged(String previous) {
        // Drops any other queued poll, so duplicate poll requests collapse into a single
        // self-rescheduling chain.
        handler.removeMessages(AppGuardHandler.MESSAGE_POLL);
        long startTime = System.nanoTime();
        ForegroundAppInfo appInfo = foregroundMonitor.getForegroundApp();
        // Configured NORMAL period in milliseconds, 300 when the setting is absent; the branches
        // below may replace it.
        long pollInterval = ConfigManager.getInteger(300, new String[]{"Application", "PollingPeriod",
                "AppLock"});
        String current = null;
        try {
            current = null == appInfo ? null : appInfo.packageName;

            if (null != callback) {
                callback.onForegroundApp(current);
            }

            // 检查是否需要保护
            if (!states.isEmpty()) {
                // Only evaluated while at least one package is tracked; an empty map skips
                // straight to the 1000 ms interval.
                StateResult result = evaluateStates(current, previous);

                // 调整轮询时间
                switch (result.pollMode) {
                    case FAST:
                        pollInterval = 100;

                        // A registered transition into `current` lets it go straight to
                        // FOREGROUND, overriding the PREPARE_PROTECT set by evaluateStates; each
                        // entry is removed on use, so it applies once.
                        if (!TextUtils.isEmpty(current) && !current.equals(previous)) {
                            // 检查已登记的应用转换
                            String wildcardCheck = "*_to_" + current;
                            // The wildcard entry, queued with an empty source, is checked before
                            // the exact "previous_to_current" pair.
                            if (transitions.contains(wildcardCheck)) {
                                transitions.remove(wildcardCheck);
                                setState(current, ProtectState.PROTECTED_FOREGROUND);
                            } else if (!TextUtils.isEmpty(previous)) {
                                String fgCheck = previous + "_to_" + current;

                                if (transitions.contains(fgCheck)) {
                                    transitions.remove(fgCheck);
                                    setState(current, ProtectState.PROTECTED_FOREGROUND);
                                }
                            }
                        }
                        break;
                    case SLOW:
                        pollInterval = 3000;
                        break;
                    default:
                        // NORMAL mode. When protection is needed, the callback decides: if it is
                        // absent or returns true, `unlockPending` is cleared and "" becomes the
                        // next poll's previous; if it returns false, the switch ends here without
                        // the cost adjustment.
                        if (result.protectNeeded) {
                            // 检查是否允许解锁
                            if (null == callback ||
                                    callback.isUnlockAllowed(appInfo.packageName)) {
                                unlockPending = false;
                                // With previous "", the next evaluateStates skips the
                                // previous-package cleanup, and `current` counts as neither
                                // current nor previous in its final loop.
                                current = "";
                            } else {
                                break;
                            }
                        }

                        // 轮询耗时超过间隔时，以耗时作为下次延迟
                        long costTime = (System.nanoTime() - startTime) / 1000000;
                        // The poll's own cost sets a floor on the delay: with a 300 ms period and
                        // a poll that took 450 ms, the next poll is queued 450 ms later.
                        if (costTime > pollInterval) {
                            pollInterval = costTime;
                        }
                        break;
                }
            } else {
                // 没有受保护的应用
                pollInterval = 1000;
            }
        } finally {
            // Runs even if the callback throws. No new poll is queued while a MESSAGE_STOP is
            // waiting, so a stop request ends the chain instead of racing with it.
            if (!handler.hasMessages(AppGuardHandler.MESSAGE_STOP)) {
                handler.sendMessageDelayed(Message.obtain(handler,
                        AppGuardHandler.MESSAGE_POLL, current), pollInterval);
            }
        }
    }

    /**
     * 检查状态，返回包是否需要受保护
     */
    @SuppressLint("Assert")
    private StateResult evaluateStates(String current, String previous) {
        // Defaults to no protection and NORMAL polling; only the branches below change them.
        StateResult result = new StateResult(this);

        // Step one: advance the state of the package now in front. An empty or null current is
        // left out.
        if (!TextUtils.isEmpty(current)) {
            ProtectState state = getState(current);
            switch (state) {
                case NOT_PROTECTED:
                    break;
                case PROTECTED_BACKGROUND:
                    // Seen in front on two polls in a row while still BACKGROUND, the package is
                    // taken as foreground without protection.
                    if (current.equals(previous)) {
                        // 快速切换
                        setState(current, ProtectState.PROTECTED_FOREGROUND);
                    } else if (unlockPending && current.equals(unlockedPackage)) {
                        // 解锁
                        unlockedPackage = "";
                        setState(current, ProtectState.PROTECTED_FOREGROUND);
                    } else {
                        // A newly arrived package waits one poll in PREPARE_PROTECT. Polling is
                        // SLOW if it came straight from a foreground protected package, otherwise
                        // FAST, 100 ms, so the next step comes quickly.
                        setState(current, ProtectState.PROTECTED_PREPARE_PROTECT);

                        // getState returns NOT_PROTECTED for a null or empty previous, which
                        // selects FAST.
                        if (ProtectState.PROTECTED_FOREGROUND == getState(previous)) {
                            result.pollMode = PollMode.SLOW;
                        } else {
                            result.pollMode = PollMode.FAST;
                        }
                    }
                    break;
                // If the keyguard is restricted, the package stays in PREPARE_PROTECT and the
                // check repeats on the next poll.
                case PROTECTED_PREPARE_PROTECT:
                    // A pending unlock matching this package clears `unlockedPackage` and skips
                    // protection, so the same allowance cannot be reused for another arrival.
                    if (unlockPending && current.equals(unlockedPackage)) {
                        // 解锁
                        unlockedPackage = "";
                        setState(current, ProtectState.PROTECTED_FOREGROUND);
                    } else if (!AppUtils.isKeyguardRestricted()) {
                        // 准备锁定
                        setState(current, ProtectState.PROTECTED_WILL_PROTECT);
                        // 需要保护
                        result.protectNeeded = true;
                    }
                    break;
                case PROTECTED_WILL_PROTECT:
                    if (unlockPending && current.equals(unlockedPackage)) {
                        // 解锁
                        unlockedPackage = "";
                        setState(current, ProtectState.PROTECTED_FOREGROUND);
                    } else {
                        result.protectNeeded = true;
                    }
                    break;
                // A package coming back while still FINISHING_PROTECT returns to foreground
                // without being protected again.
                case PROTECTED_FINISHING_PROTECT:
                    // 标记为前台
                    setState(current, ProtectState.PROTECTED_FOREGROUND);
                    break;
                case PROTECTED_FOREGROUND:
                    // 不需要操作，开启正常轮询
                    break;
                case PROTECTED_PROTECTING:
                    if (unlockPending && current.equals(unlockedPackage)) {
                        // 解锁
                        unlockedPackage = "";
                        setState(current, ProtectState.PROTECTED_FOREGROUND);
                    } else {
                        result.protectNeeded = true;
                    }
                    break;
            }
        }

        // 状态清理
        if (!(TextUtils.isEmpty(previous) || TextUtils.equals(previous, current))) {
            ProtectState state = getState(previous);
            switch (state) {
                case NOT_PROTECTED:
                    break;
                case PROTECTED_BACKGROUND:
                    // 不需要额外操作
                    break;
                case PROTECTED_PREPARE_PROTECT:
                    // 取消状态
                    setState(previous, ProtectState.PROTECTED_BACKGROUND);
                    break;
                // Leaving for this application's own package marks the left app PROTECTING;
                // leaving for anything else starts FINISHING_PROTECT.
                case PROTECTED_FOREGROUND:
                    // 判断正在保护的应用
                    if (BaseApplication.getContext().getPackageName().equals(current)) {
                        setState(previous, ProtectState.PROTECTED_PROTECTING);
                    } else {
                        setState(previous, ProtectState.PROTECTED_FINISHING_PROTECT);
                    }
                    break;
                case PROTECTED_WILL_PROTECT:
                    // 判断正在保护的应用
                    if (BaseApplication.getContext().getPackageName().equals(current)) {
                        setState(previous, ProtectState.PROTECTED_PROTECTING);
                    } else {
                        setState(previous, ProtectState.PROTECTED_FINISHING_PROTECT);
                    }
                    break;
            }
        }

        // 找到所有的不属于前后台应用的保护应用
        for (Map.Entry<String, ProtectState> entry : states.entrySet()) {
            // Step three: age every other tracked package. setState here only replaces values of
            // keys already in the map, so the map's structure does not change while it is being
            // iterated.
            if (!entry.getKey().equals(current) && !entry.getKey().equals(previous)) {
                switch (entry.getValue()) {
                    case PROTECTED_BACKGROUND:
                        break;
                    // Over two polls away from the front, a foreground package goes FOREGROUND to
                    // FINISHING_PROTECT to BACKGROUND, unless this application's own package is in
                    // front.
                    case PROTECTED_FOREGROUND:
                        // Foreground and protecting apps keep their state while current equals
                        // BaseApplication.getContext().getPackageName().
                        if (!BaseApplication.getContext().getPackageName().equals(current)) {
                            setState(entry.getKey(), ProtectState.PROTECTED_FINISHING_PROTECT);
                        }
                        break;
                    case PROTECTED_PREPARE_PROTECT:
                    case PROTECTED_WILL_PROTECT:
                        setState(entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                        break;
                    // PROTECTING survives only while this application's own package is in front.
                    case PROTECTED_PROTECTING:
                        if (!BaseApplication.getContext().getPackageName().equals(current)) {
                            setState(entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                        }
                        break;
                    case PROTECTED_FINISHING_PROTECT:
                        setState(entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                        break;
                    case NOT_PROTECTED:
                        break;
                }
            }
        }

        return result;
    }

    /**
     * 设置应用转换，标记为有效
     */
    public void queueTransition(String previous, String current) {
        // Posted rather than applied directly, so `transitions` is only changed on the handler
        // thread, after any poll already running.
        handler.post(new TransitionTask(this, previous, current));
    }

    /**
     * 标记为允许解锁
     *
     * @param packageName 包名
     */
    public void allowUnlock(String packageName) {
        // Checked in evaluateStates when this package next appears in PREPARE_PROTECT,
        // WILL_PROTECT or PROTECTING; `unlockPending` stays set until a NORMAL-mode protection
        // pass clears it.
        unlockPending = true;
        unlockedPackage = packageName;
    }

    /**
     * 将处于前台状态的应用重置为后台
     */
    final void demoteForeground() {
        // Called from ScreenReceiver. It iterates over a copy of the keys, so the setState calls
        // do not iterate the live key set.
        for (String app : new HashSet<>(states.keySet())) {
            ProtectState state = getState(app);
            if (state == ProtectState.PROTECTED_FOREGROUND) {
                Logger.debug("AppGuard", "App " + app + " state transfer from " + state.toString() + " to BACKGROUND");
                setState(app, ProtectState.PROTECTED_BACKGROUND);
            }
        }
    }

    /**
     * 将非保护状态的包名转换成受保护的后台应用
     *
     * @param packageName 包名
     */
    final boolean demoteIfUnprotected(String packageName) {
        // Absent packages also read as NOT_PROTECTED, so a newly locked package enters as
        // BACKGROUND. A package already tracked keeps its state and the method returns false.
        if (ProtectState.NOT_PROTECTED == getState(packageName)) {
            setState(packageName, ProtectState.PROTECTED_BACKGROUND);
            return true;
        }
        return false;
    }

    /**
     * 移除指定包名的应用保护状态
     *
     * @param packageName 包名
     */
    final void removeState(String packageName) {
        synchronized (this) {
            // While PMApplication reports a batch update, the removal is skipped and the entry
            // stays.
            if (!PMApplication.getInstance().isBatchUpdating()) {
                states.remove(packageName);
            }
        }
    }

    /**
     * 初始化完成后，开始轮询
     */
    final void startPolling() {
        Logger.log("AppGuard", "startPollingTask()");
        // Posted to the handler so the first poll runs after any earlier tasks.
        handler.post(new PollingTask(this));
    }

    private synchronized ProtectState getState(String packageName) {
        ProtectState state;
        // Null, empty and untracked names all read as NOT_PROTECTED, so callers need no null
        // checks.
        if (TextUtils.isEmpty(packageName)) {
            state = ProtectState.NOT_PROTECTED;
        } else {
            state = states.get(packageName);
            if (null == state) {
                state = ProtectState.NOT_PROTECTED;
            }
        }
        return state;
    }

    private synchronized void setState(String packageName, ProtectState state) {
        // Writes only on a change; enum values are compared by identity.
        if (states.get(packageName) != state) {
            states.put(packageName, state);
        }
    }
}
