/*
 * Channel editing screen: the top drag grid shows subscribed categories and the bottom grid shows
 * unsubscribed ones, both filled from a CategoryList passed in the launching intent. Clicks,
 * drags, long presses and edit-mode changes go to listener classes that receive this activity and
 * use its lists and adapters. Saving goes through saveChannels. With no network, only an
 * empty-state view and a back item are set up.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CategoryGridAdapter;
import com.lannorix.fm.adapters.UnsubscribedCategoryAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.HeightAtMostGridView;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.json.JsonUtil;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryList;

import java.io.Serializable;
import java.util.ArrayList;

import org.askerov.dynamicgrid.DynamicGridView;

public class AddChannelActivity extends BaseActivity {

    /**
     * Both lists are filled from categoryList in onCreate and stay empty when the intent carries
     * none.
     */
    ArrayList<Category> subscribedCategories = new ArrayList<Category>();
    ArrayList<Category> unsubscribedCategories = new ArrayList<Category>();

    DynamicGridView dragGridView;
    private HeightAtMostGridView bottomGridView;
    CategoryGridAdapter subscribedAdapter;
    UnsubscribedCategoryAdapter unsubscribedAdapter;

    /**
     * The CategoryList from the intent; saveChannels writes the edited subscribed list into it,
     * and finishWithResult returns it, which is null if none was passed.
     */
    CategoryList categoryList;
    private DTActionBar actionBar;

    private ViewStub noNetView;

    /**
     * 保存已订阅频道，已登录时同步到服务器，否则直接返回结果
     */
    static void saveChannels(AddChannelActivity activity) {
        // Works on a new list, so later edits to subscribedCategories do not change what is cached
        // and sent to the server.
        ArrayList<Category> selected = new ArrayList<Category>();
        selected.addAll(activity.subscribedCategories);
        for (Category category : activity.subscribedCategories) {
            StatHelper.recordEvent(activity, StatHelper.PageEvent.ChannelEdit, category.getTitle());
        }
        CategoryList categories = activity.categoryList;
        // With no CategoryList, nothing is cached, but the server sync or finish below still runs.
        if (categories != null) {
            categories.setSubcribeCategoryList(selected);
            // The cache key includes the user id; for example, user 42 gives
            // "subscribe_channel_list_save_42", so each account keeps its own saved channels.
            String userId = "" + LannoRixApplication.getInstance().getUserProfile().getUserId();
            AppSettings.getPreferences("subscribe_channel_list_save")
                    .putString("subscribe_channel_list_save_" + userId, JsonUtil.toJson(categories)).applyChanges();
        }
        // Logged-in users sync to the server and AddChannelCallback receives the reply; otherwise
        // the activity finishes at once with categoryList as its result.
        if (LannoRixApplication.getInstance().isLoggedIn()) {
            ApiClient.getInstance().updateSubscribedCategories(activity,
                    selected, new AddChannelCallback(activity));
        } else {
            activity.finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchannel);
        boolean hasNet = NetworkUtils.isNetworkAvailable(this);

        // This branch leaves dragGridView, both adapters and the lists unset, and its back item
        // uses its own listener with no save action.
        if (!hasNet) {
            noNetView = (ViewStub) findViewById(R.id.no_net_view);
            noNetView.inflate();
            noNetView.setVisibility(View.VISIBLE);
            findViewById(R.id.columnTxt).setVisibility(View.GONE);
            findViewById(R.id.myScrollView).setVisibility(View.GONE);
            findViewById(R.id.error_desc).setVisibility(View.GONE);

            actionBar = (DTActionBar) findViewById(R.id.header);
            actionBar.setTitle(getResources().getString(R.string.channel_edit_actionbar_title));
            actionBar.setMode(DTActionBar.Mode.NORMAL);
            actionBar.setLeftItem(new DTActionBar.ActionBarItem(getResources().getString(R.string.public_back), null), new NoNetBackClickListener(this));

        } else {
            actionBar = (DTActionBar) findViewById(R.id.header);
            actionBar.setTitle(getResources().getString(R.string.channel_edit_actionbar_title));
            actionBar.setMode(DTActionBar.Mode.NORMAL);
            actionBar.setLeftItem(new DTActionBar.ActionBarItem(getResources().getString(R.string.public_back), null), new ChannelEditBackClickListener(this));
            actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem(getResources().getString(R.string.public_save), null), new AddChannelClickListener(this));
            dragGridView = (DynamicGridView) findViewById(R.id.drag_gridview);
            bottomGridView = (HeightAtMostGridView) findViewById(R.id.bottom_gridview);

            subscribedAdapter = new CategoryGridAdapter(this, subscribedCategories);
            dragGridView.setAdapter(subscribedAdapter);
            dragGridView.setOnItemClickListener(new RemoveChannelItemClickListener(this));
            dragGridView.setOnDragListener(new ChannelDragListener(this));

            dragGridView.setOnItemLongClickListener(new ChannelLongClickListener(this));

            dragGridView.setOnEditModeChangeListener(new ChannelEditModeListener(this));

            unsubscribedAdapter = new UnsubscribedCategoryAdapter(this, unsubscribedCategories);
            unsubscribedAdapter.refresh();
            bottomGridView.setAdapter(unsubscribedAdapter);
            bottomGridView.setOnItemClickListener(new AddChannelItemClickListener(this));

            Intent gvbData = getIntent();
            Serializable categoryListData = null;
            if (gvbData != null) {
                categoryListData = gvbData.getSerializableExtra("extra_data_category_array");
            }
            // An extra that is not a CategoryList is ignored, and both grids stay empty.
            if (categoryListData != null && categoryListData instanceof CategoryList) {
                categoryList = (CategoryList) categoryListData;
            }
            if (categoryList != null) {
                subscribedCategories.clear();
                unsubscribedCategories.clear();

                ArrayList<Category> sub = categoryList.getSubcribeCategoryList();
                // A null subscribed or unsubscribed list leaves the matching grid empty.
                if (sub != null) {
                    subscribedCategories.addAll(sub);
                }
                ArrayList<Category> unsub = categoryList.getUnSubcribeCategoryList();
                if (unsub != null) {
                    unsubscribedCategories.addAll(unsub);
                }
                subscribedAdapter.refresh();
                subscribedAdapter.notifyDataSetChanged();
                unsubscribedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts categoryList, possibly null, under "added_category_list" with RESULT_OK and closes the
     * screen.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("added_category_list", categoryList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While isEditMode() is true on the drag grid, back calls stopEditMode() and keeps the activity open.
        // dragGridView is null in the no-network layout.
        if (dragGridView != null && dragGridView.isEditMode()) {
            dragGridView.stopEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
