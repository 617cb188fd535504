/*
 * Opens SearchActivity from MainActivity on click, then records a Search_Ico event for SearchPage
 * through StatHelper.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.search.SearchActivity;

final class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built with the application context but started from the activity.
        Intent intent = new Intent(this.activity.getApplicationContext(), SearchActivity.class);
        this.activity.startActivity(intent);
        StatHelper.recordEvent(this.activity, StatHelper.PageEvent.SearchPage, "Search_Ico");
    }
}
