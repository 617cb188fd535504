/*
 * Fills HomeSubcribeActivity's categories from an API response, drops four fixed category ids, and
 * refreshes the adapter. onDataLoaded and onCacheLoaded run the same steps: skip if the activity
 * is finishing, replace the list only when the response holds at least one category, then remove
 * excluded ids and call showContent. The adapter is notified even for an empty response, so the
 * previous list stays on screen. Load failures are ignored.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Category;

import java.util.ArrayList;

//主要用来剔除
final class HomeSubscribeCallback extends ApiCallback
{
    final HomeSubcribeActivity activity;
    
    HomeSubscribeCallback(HomeSubcribeActivity homeSubcribeActivity)
    {
        super();
        activity = homeSubcribeActivity;
    }
    
    //剔除特定的列表
    private void removeExcludedCategories()
    {
        // removeAll matches by equals, so these new Category objects remove entries only if
        // Category.equals compares ids; every equal entry is removed, duplicates included.
        ArrayList excluded = new ArrayList();
        Category category = new Category();   // 第一个category
        category.setId(1);
        Category category1 = new Category();   // 第二个category
        category1.setId(13);
        Category category2 = new Category();   // 第三个category
        category2.setId(6);
        Category category3 = new Category();   // 第四个category
        category3.setId(24);
        excluded.add(category);
        excluded.add(category1);
        excluded.add(category2);
        excluded.add(category3);  
        activity.categories.removeAll(excluded);   //只删除含有此的item
    }
    
    @Override
    public final void onDataLoaded(ApiResponse response)
    {
        if(!activity.isFinishing())
        {
            ArrayList categories = (ArrayList)response.getData();
            if(categories != null && categories.size() > 0)
            {
            	activity.categories.clear();
            	activity.categories.addAll(categories);
            	removeExcludedCategories();
            	activity.showContent();
            }
            activity.adapter.notifyDataSetChanged();  //刷新列表
        }
    }
    
    @Override
    public final void onLoadFailed(ApiResponse response)
    {
    }
    
    @Override
    public final void onCacheLoaded(ApiResponse response)
    {
        // The superclass handler runs before the finishing check, so it sees the response even
        // when the list is left alone.
        super.onCacheLoaded(response);
        if(!activity.isFinishing())
        {
            ArrayList categories = (ArrayList)response.getData();
            if(categories != null && categories.size() > 0)
            {
            	activity.categories.clear();
            	activity.categories.addAll(categories);
            	removeExcludedCategories();
            	activity.showContent();
            }
            activity.adapter.notifyDataSetChanged();  
        }
    }
}
