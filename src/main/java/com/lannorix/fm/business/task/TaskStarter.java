/*
 * Sends one follow or unfollow request for a podcaster id and routes the answer to one of two
 * listeners.
 */
package com.lannorix.fm.business.task;

import android.content.Context;

import com.lannorix.lib.ApiClientProvider;

public final class TaskStarter {
	private Context context;

	int targetId;
	private boolean useAlternateMode;

	TaskListener listener;

	AltTaskListener altListener;

	public TaskStarter(Context context, boolean altMode, int id) {
		useAlternateMode = altMode;
		targetId = id;
		this.context = context;
	}

	public final void setAltListener(AltTaskListener l) {
		altListener = l;
	}

	public final void setListener(TaskListener l) {
		listener = l;
	}

	/**
	 * Alternate mode unfollows and answers listener through TaskStartCallback; otherwise it
	 * follows and answers altListener through TaskFallbackCallback. The callbacks read the
	 * listener fields only when the response arrives, so a listener set after start but before the
	 * answer is still called.
	 */
	public final void start() {
		if (useAlternateMode) {
			ApiClientProvider.createClient().unfollowPodcaster(context, (long) targetId, new TaskStartCallback(this));
		} else {
			ApiClientProvider.createClient().followPodcaster(context, (long) targetId, new TaskFallbackCallback(this));
		}
	}

	public interface TaskListener {
		void onSuccess(int feedId);

		void onFailure();
	}

	public interface AltTaskListener {
		void onSuccess(int feedId);

		void onFailure();
	}
}
