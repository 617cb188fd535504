/*
 * Handles the per-track download button of PlayListFragment. While the download manager holds
 * fewer than 500 entries, it logs a statistics event with the current page and row index. It then
 * downloads the view's Track at once, or, on network types 2 and 3 before downloads were allowed,
 * first asks through a dialog whose OK runs DownloadConfirmListener. A missing manager or a full
 * queue shows a toast instead.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class PlayListDownloadClickListener implements View.OnClickListener {
	final PlayListFragment fragment;

	PlayListDownloadClickListener(final PlayListFragment frag) {
		this.fragment = frag;
	}

	@Override
	public final void onClick(final View v) {
		// Example: with 499 entries the download goes ahead, and with 500 the queue-full toast
		// appears.
		if (fragment.downloadManager != null && fragment.downloadManager.getTotalCount() < 500) {
			// 单曲下载事件
			final Track track = (Track) v.getTag();
			ArrayList<String> l = new ArrayList<String>();
			l.add(fragment.currentPage + "");
			l.add(v.getTag(R.id.index_line) + "");
			l.add("undownloaded");
			StatisticsAgent.onEvent(v.getContext(),
					"playlist page", "download", l);

			// on these network types, ask before downloading unless it was already allowed
			if ((fragment.app.getNetworkType() == 3)
					|| (fragment.app.getNetworkType() == 2)) {

				if (!LannoRixApplication.isMobileDownloadAllowed()) {
					new CommonDialog.Builder(fragment.getActivity())
							.setTitle(fragment.getString(R.string.public_hint))
							.setContent(fragment.getString(R.string.public_download_dialog_content))
							.setOkText(fragment.getString(R.string.public_download_dialog_start))
							.setCancelText(fragment.getString(R.string.public_cancel))
							.setOkListener(new DownloadConfirmListener(PlayListDownloadClickListener.this, track))
							.show();
					// Returning here leaves the download to the dialog's OK button.
					return;
				}
			}
			fragment.downloadTrack(track);
		} else {
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.public_download_toast_queue_full), Toast.LENGTH_LONG).show();
		}
	}
}
