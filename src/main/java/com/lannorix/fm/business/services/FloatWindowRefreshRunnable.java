package com.lannorix.fm.business.services;

import com.lannorix.lib.util.MemoryOverlayManager;

/**
 * Hides both the memory overlay and the loading overlay, reaching the service through its
 * ForegroundCheckTask.
 */
final class FloatWindowRefreshRunnable
    implements Runnable
{

    FloatWindowRefreshRunnable(FloatWindowService.ForegroundCheckTask refreshTask)
    {
        outerTask = refreshTask;
    }

    @Override
    public final void run()
    {
        MemoryOverlayManager.hideMemoryOverlay(outerTask.service.getApplicationContext());
        MemoryOverlayManager.hideLoadingOverlay(outerTask.service.getApplicationContext());
    }

    final FloatWindowService.ForegroundCheckTask outerTask;
}
