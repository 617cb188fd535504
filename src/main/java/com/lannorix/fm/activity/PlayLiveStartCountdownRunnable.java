/*
 * Writes one countdown frame into timeView as the hours, minutes and seconds left before the
 * start. The values are fixed when the runnable is built, so each frame needs a new instance.
 */
package com.lannorix.fm.activity;

final class PlayLiveStartCountdownRunnable implements Runnable {
	final PlayLiveActivity activity;
	final long hours;
	final long minutes;
	final long seconds;

	PlayLiveStartCountdownRunnable(PlayLiveActivity activity, long hours,
			long minutes, long seconds) {
		this.activity = activity;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		activity.timeView.setText((new StringBuilder("还有")).append(hours)
				.append("小时").append(minutes).append("分").append(seconds)
				.append("秒,发布马上开始...").toString());
	}
}
