/*
 * Moves a tapped channel from the subscribed list to the unsubscribed list on the add-channel
 * page. It updates both adapters' lists and the category-list model together, then logs the
 * channel's title and id. System categories are left in place.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Category;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

final class RemoveChannelItemClickListener implements AdapterView.OnItemClickListener {
    final AddChannelActivity activity;

    RemoveChannelItemClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The category is read before remove(i) so it can be added elsewhere. The adapter lists
        // change by position, the model lists by object equality.
        Category mCategory = (Category) this.activity.subscribedCategories.get(i);
        if (!mCategory.isSysCategory()) {
            // add appends, so a removed channel goes to the end of the unsubscribed list.
            this.activity.unsubscribedCategories.add(mCategory);
            this.activity.subscribedCategories.remove(i);
            this.activity.subscribedAdapter.notifyDataSetChanged();
            this.activity.unsubscribedAdapter.notifyDataSetChanged();
            this.activity.categoryList.getSubcribeCategoryList().remove(mCategory);
            this.activity.categoryList.getUnSubcribeCategoryList().add(mCategory);
            List<String> params2 = new ArrayList();
            params2.add(mCategory.getTitle());
            params2.add(mCategory.getId() + "");
            StatisticsAgent.onEvent(this.activity, "add channel page", "remove_channel_click", params2);
        }
    }
}
