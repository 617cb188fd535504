/*
 * Process-wide registry of fragments that implement Refreshable; refreshAll calls refresh on each
 * registered fragment in the order it was registered. getInstance creates the instance lazily
 * without synchronization.
 */
package com.lannorix.fm.business.refresh;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新Fragment管理类
 *
 */
public final class RefreshManager {
    private static RefreshManager instance;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 获取单例
     */
    public static RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    /**
     * 注册需要刷新的Fragment
     */
    public final void register(Refreshable fragment) {
        // The cast requires every Refreshable registered here to be a Fragment. Registering the
        // same one twice stores it twice, so it is then refreshed twice.
        fragments.add((Fragment) fragment);
    }

    /**
     * 反注册需要刷新的Fragment
     */
    public final void unregister(Refreshable fragment) {
        fragments.remove((Fragment) fragment);
    }

    /**
     * 刷新所有注册的Fragment
     */
    public final void refreshAll() {
        // If a refresh call registers or unregisters during this loop, the list changes
        // mid-iteration and ArrayList's iterator throws ConcurrentModificationException.
        for (Fragment fragment : fragments) {
            Refreshable ft = (Refreshable) fragment;
            ft.refresh();
        }
    }

    public final void checkFragments() {
        for (Fragment fragment : fragments) {
        }
    }
}
