/*
 * Passes each value given to a on to SendFmFragment.distanceKm after float division by 1000, so
 * 2500 becomes 2.5.
 */
package com.lannorix.fm.fragment;

final class SendFmDistanceCallback implements com.chipsguide.lib.bluetooth.c.a.a_2.d {

    private final SendFmFragment fragment;

    SendFmDistanceCallback(final SendFmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final int distance) {
        fragment.distanceKm = distance / 1000f;
    }
}
