/*
 * Handles a tap on a tag cell: it dismisses the popup, then scrolls the owning ViewPager, with
 * animation, to the page whose index was stored as the cell's Integer tag.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class TagItemClickListener implements View.OnClickListener {
    final TagSelectPopup.TagGridAdapter adapter;

    TagItemClickListener(TagSelectPopup.TagGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.owner.popup.dismiss();
        int index = (Integer)view.getTag();
        this.adapter.owner.viewPager.setCurrentItem(index, true);
    }
}
