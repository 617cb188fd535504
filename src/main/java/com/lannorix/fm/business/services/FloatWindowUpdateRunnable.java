/*
 * Reaches the service only through the stored ForegroundCheckTask, reading that task's service
 * field anew on every run rather than keeping its own service reference.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.util.MemoryOverlayManager;

/**
 * Updates the memory overlay's contents using the ForegroundCheckTask's service context.
 */
final class FloatWindowUpdateRunnable
    implements Runnable
{

    FloatWindowUpdateRunnable(FloatWindowService.ForegroundCheckTask refreshTask)
    {
        outerTask = refreshTask;
    }

    @Override
    public final void run()
    {
        MemoryOverlayManager.updateMemoryOverlay(outerTask.service.getApplicationContext());
    }

    final FloatWindowService.ForegroundCheckTask outerTask;
}
