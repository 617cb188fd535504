/*
 * Receives an event code passed on by DPlayerListener.onEvent; the boolean returned becomes
 * onEvent's result.
 */
package com.lannorix.fm.business.player;

public interface MediaKeyHandler {
    boolean onMediaKey(int keyCode);
}
