/*
 * Pager adapter that makes one fragment per Tag for the podcast screen's ViewPager, each page
 * titled by its tag's name.
 */
package com.lannorix.fm.modules.podcast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannorix.lib.api2.model.Tag;

import java.util.ArrayList;

public class PodcastFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Tag> tags = new ArrayList();

    public PodcastFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the tags into the adapter's own list, so later changes to the caller's list do not
     * reach the pager; a null argument throws from addAll.
     */
    public final void setTags(ArrayList<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public final ArrayList<Tag> getTags() {
        return tags;
    }

    @Override
    public Fragment getItem(int position) {
        Tag tag = tags.get(position);
        // The tag with id 0 gets a RecommendPodcastFragment; every other id gets a
        // TagPodcastFragment.
        return tag.getId() == 0 ? RecommendPodcastFragment.newInstance(tag) : TagPodcastFragment.newInstance(tag);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getName();
    }
}
