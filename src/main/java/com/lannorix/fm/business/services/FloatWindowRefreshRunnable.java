package com.lannorix.fm.business.services;

import com.lannorix.lib.util.MemoryOverlayManager;

/**
 * Hides both the memory overlay and the loading overlay, reaching the service through its
 * RefreshTask.
 */
final class FloatWindowRefreshRunnable
    implements Runnable
{

    FloatWindowRefreshRunnable(FloatWindowService.RefreshTask refreshTask)
    {
        outerTask = refreshTask;
    }

    @Override
    public final void run()
    {
        MemoryOverlayManager.hideMemoryOverlay(outerTask.service.getApplicationContext());
        MemoryOverlayManager.hideLoadingOverlay(outerTask.service.getApplicationContext());
    }

    final FloatWindowService.RefreshTask outerTask;
}
