/*
 * Handles a tap on a category row: the adapter position picks a Category from the list given at
 * construction, an analytics event records its title on the channel page, and the album list for
 * that category is opened from the fragment's activity. Null entries are ignored.
 */
package com.lannorix.fm.modules.home.channel;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Category;

import java.util.ArrayList;
import java.util.List;

final class CategoryClickListener
  implements AdapterView.OnItemClickListener
{
  final ChannelFragment fragment;
  final List categories;

  CategoryClickListener(ChannelFragment fragment, List categories)
  {
    this.fragment = fragment;
    this.categories = categories;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes this list directly, so the list must hold items in the adapter's order.
    Category category = (Category)this.categories.get(position);
    if (category != null)
    {
      List statParams = new ArrayList();
      statParams.add("hot");
      statParams.add("" + category.getTitle());
      statParams.add("" + category.getId());
      StatHelper.recordEventParam(this.fragment.getActivity(), StatHelper.PageEvent.ChannelPage, "ChannelClick", "Category Name", category.getTitle());
      ClassifyAlbumListActivity.start(this.fragment.getActivity(), category);
    }
  }
}
