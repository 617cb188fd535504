package com.lannorix.fm.business.player;

/**
 * Passes media keys to NewPlayerService.handleMediaKey and returns its result unchanged.
 */
final class ServiceMediaKeyHandler implements MediaKeyHandler {
    final NewPlayerService service;

    ServiceMediaKeyHandler(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final boolean onMediaKey(int i) {
        return NewPlayerService.handleMediaKey(this.service, i);
    }
}
