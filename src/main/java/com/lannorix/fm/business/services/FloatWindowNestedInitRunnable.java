package com.lannorix.fm.business.services;

import com.lannorix.lib.util.MemoryOverlayManager;

/**
 * Shows the memory overlay, reaching the service through the given ForegroundCheckTask.
 */
final class FloatWindowNestedInitRunnable
    implements Runnable
{

    FloatWindowNestedInitRunnable(FloatWindowService.ForegroundCheckTask refreshTask)
    {
        outerTask = refreshTask;
    }

    @Override
    public final void run()
    {
        MemoryOverlayManager.showMemoryOverlay(outerTask.service.getApplicationContext());
    }

    final FloatWindowService.ForegroundCheckTask outerTask;
}
