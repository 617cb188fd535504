package com.lannorix.fm.fragment;

/**
 * Result of unsubscribing the playing album.
 */
final class UnsubscribeAlbumCallback extends SubscribeAlbumCallback {
    UnsubscribeAlbumCallback(PlayFragment fragment) {
        super(fragment, false);
    }
}
