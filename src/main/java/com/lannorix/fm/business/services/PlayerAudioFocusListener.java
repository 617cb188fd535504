/*
 * Pauses and resumes the service's playerEngine as audio focus changes, using
 * service.pendingResume to mark a pause that a later focus gain may undo.
 */
package com.lannorix.fm.business.services;

import android.media.AudioManager;

final class PlayerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	PlayerAudioFocusListener(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			if (service.playerEngine != null && service.pendingResume) {
				service.playerEngine.resume();
			}
			// Cleared on every gain, so a later gain does not resume unless a new transient loss
			// sets it again.
			service.pendingResume = false;
			break;

		// A permanent loss pauses without setting pendingResume, so a later gain does not
		// resume playback.
		case AudioManager.AUDIOFOCUS_LOSS:
			if (service.playerEngine != null && service.playerEngine.isPlaying()) {
				service.playerEngine.pause();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (service.playerEngine != null && service.playerEngine.isPlaying()) {
				service.playerEngine.pause();
				service.pendingResume = true;
			}
			break;

		// Ducking is handled like a transient loss: playback pauses instead of lowering its
		// volume.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (service.playerEngine != null && service.playerEngine.isPlaying()) {
				service.playerEngine.pause();
				service.pendingResume = true;
			}
			break;

		default:
			break;
		}
	}

	final PlayerService service;
}
