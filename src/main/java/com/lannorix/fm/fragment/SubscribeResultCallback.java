/*
 * Reports an album subscription toggle back to the rank list. Success flips the album's subscribed
 * flag and refreshes the holder's adapter, and failure in either direction shows a center toast.
 * The holder is reached through the SubscribeClickListener that started the toggle.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.fm.business.task.AlbumSubscriptionHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class SubscribeResultCallback implements
		AlbumSubscriptionHelper.SubscribeCallback {
	private final SubscribeClickListener listener;

	SubscribeResultCallback(final SubscribeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSubscribed(
			final Album album) {
		// Setting the flag before notifyDataSetChanged lets the redraw read the new value.
		album.setSubscribed(true);
		listener.holder.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {
		ToastUtils.showCenterToast(listener.holder.fragment.getActivity(), listener.holder.fragment.getActivity().getString(R.string.album_subcribe_fail));
	}

	@Override
	public final void onUnsubscribed(
			final Album album) {
		album.setSubscribed(false);
		listener.holder.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onUnsubscribeFailure() {
		ToastUtils.showCenterToast(listener.holder.fragment.getActivity(), listener.holder.fragment.getActivity().getString(R.string.album_unsubcribe_fail));
	}
}
