package com.lannorix.fm.business.player;

/**
 * Passes player event codes to NewPlayerService.handlePlayError and returns its result unchanged.
 */
final class ServiceMediaKeyHandler implements MediaKeyHandler {
    final NewPlayerService service;

    ServiceMediaKeyHandler(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final boolean onMediaKey(int i) {
        return this.service.handlePlayError(i);
    }
}
