/*
 * Closes the tag popup, then smoothly scrolls the activity's ViewPager to the page index that the
 * tapped view carries as an Integer tag.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;

/** 点击Tag事件 */
final class CategoryItemClickListener implements View.OnClickListener {
    final PodcastActivity.TagAdapter holder;

    CategoryItemClickListener(PodcastActivity.TagAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.tagPopup.dismiss();
        int selectedIndex = (Integer) v.getTag();
        this.holder.activity.viewPager.setCurrentItem(selectedIndex, true);
    }
}
