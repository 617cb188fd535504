/*
 * Handles taps in the unsubscribed list by editing both of the activity's adapter lists and, once
 * it is loaded, the categoryList model.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Category;

/**
 * Moves a tapped unsubscribed channel to the end of the subscribed side, keeping categoryList in step.
 */
final class AddChannelItemClickListener implements AdapterView.OnItemClickListener {
    final AddChannelActivity activity;

    AddChannelItemClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tap position indexes unsubscribedCategories directly, so that adapter must show this
        // list in its order.
        Category category = activity.unsubscribedCategories.remove(i);
        activity.subscribedCategories.add(category);
        activity.subscribedAdapter.notifyDataSetChanged();
        activity.unsubscribedAdapter.notifyDataSetChanged();
        // When categoryList is still null, only the on-screen lists change.
        if (activity.categoryList != null) {
            activity.categoryList.getUnSubcribeCategoryList().remove(category);
            activity.categoryList.getSubcribeCategoryList().add(category);
        }
    }
}
