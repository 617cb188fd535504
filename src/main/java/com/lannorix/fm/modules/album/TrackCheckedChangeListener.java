/*
 * Keeps the current page's selection set in step with a track checkbox, syncs the select-all box
 * without firing its listener, and refreshes the size tip after each change.
 */
package com.lannorix.fm.modules.album;

import android.widget.CompoundButton;

final class TrackCheckedChangeListener  implements CompoundButton.OnCheckedChangeListener {
    final DownloadTracksFragment fragment;
    TrackCheckedChangeListener(DownloadTracksFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the position set in bindItem, used as the index into the album's current
        // track list.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            fragment.selectedTracksByPage.get(fragment.album.getCurrentPage()).add(fragment.album.getTrackList().get(position));
            if (fragment.selectedTracksByPage.get(fragment.album.getCurrentPage()).size() == fragment.album.getTrackList().size()) {
                fragment.setSelectAllChecked(true);
            }
            DownloadTracksFragment.updateSelectedTracksTip(fragment);
        } else {
            // 节目勾选变为不勾选，全选选中设置全选不选
            if (fragment.selectedTracksByPage.get(fragment.album.getCurrentPage()).size() == fragment.album.getTrackList().size()) {
                fragment.setSelectAllChecked(false);
            }
            // Removal comes after the full-page test: with 20 tracks all selected, the test sees
            // 20 == 20 and clears select-all before the set drops to 19.
            fragment.selectedTracksByPage.get(fragment.album.getCurrentPage()).remove(fragment.album.getTrackList().get(position));
            DownloadTracksFragment.updateSelectedTracksTip(fragment);
        }


    }
}
