/*
 * Debounces clicks with one static timestamp shared by every caller; a call within 1000 ms of the
 * last accepted click counts as fast and leaves the timestamp unchanged.
 */
package com.lannorix.fm.modules.click;

/**
 * 点击间隔校验器
 */
public final class LoginChecker {
    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    /**
     * 判断两次点击的间隔<br>
     *
     * @return 如果两次点击间隔小于1000毫秒，认为是连续点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Only accepted clicks move the timestamp: after acceptance at t, a call at t+600 is fast
        // and a call at t+1100 is accepted.
        lastClickTime = time;
        return false;
    }
}
