/*
 * Shows the memory overlay when run, passing the application context of the FloatWindowService it
 * was built with to MemoryOverlayManager.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.util.MemoryOverlayManager;

final class FloatWindowInitRunnable
    implements Runnable
{

    FloatWindowInitRunnable(FloatWindowService floatwindowservice)
    {
        service = floatwindowservice;
    }

    @Override
    public final void run()
    {
        MemoryOverlayManager.showMemoryOverlay(service.getApplicationContext());
    }

    final FloatWindowService service;
}
