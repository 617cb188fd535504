/*
 * Toggles an album's subscription through the API client. toggleSubscription picks unsubscribe or
 * subscribe from the album's current state. The two result callbacks read album and listener back
 * from this helper to report the outcome.
 */
package com.lannorix.fm.business.task;

import android.content.Context;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;

public final class AlbumSubscriptionHelper {

	Album album;
	SubscribeCallback listener;
	private Context context;

	/**
	 * Both callbacks are built once per helper and reused on every toggle.
	 */
	ApiCallback subscribeCallback = new SubscribeResultCallback(this);
	ApiCallback unsubscribeCallback = new UnsubscribeResultCallback(this);

	public interface SubscribeCallback {
		void onSubscribed(Album album);

		void onUnsubscribed(Album album);

		void onFailure();

		void onUnsubscribeFailure();
	}

	public AlbumSubscriptionHelper(Context context, Album album, SubscribeCallback l) {
		this.album = album;
		this.context = context;
		listener = l;
	}

	public final void toggleSubscription() {
		// With no album, nothing is sent and no listener method is called.
		if (album == null) {
			return;
		}

		if (album.isSubscribed()) {
			ApiClientProvider.createClient().unsubscribeAlbum(context, (long) album.getId(), unsubscribeCallback);
		} else {
			ApiClientProvider.createClient().subscribeAlbum(context, (long) album.getId(), subscribeCallback);
		}
	}
}
