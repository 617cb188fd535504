/*
 * Builds a plain ListView in code, backed by an anonymous adapter over recommendList, and asks a
 * fresh API client for recommended apps with a RecommendResultCallback bound to this activity. The
 * list starts empty and the adapter reads recommendList at each call, so rows show whatever the
 * list holds when the adapter is next refreshed. A tap hands the App at that position to
 * DownloadAppService.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.services.DownloadAppService;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.App;

import java.util.ArrayList;

/**
 * 应用推荐: apps from the server; a tap downloads the app through DownloadAppService.
 */
public class RecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared by the adapter and onItemClick; list-view positions map one to one onto it, as the
     * list has no header rows.
     */
    ArrayList<App> recommendList = new ArrayList<App>();

    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return recommendList.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; rows carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Recycled rows are reused; a new row uses the platform's simple_list_item_1
                // layout, whose root is a TextView, which the cast below relies on.
                view = View.inflate(RecommendActivity.this, android.R.layout.simple_list_item_1, null);
            }
            ((TextView) view).setText(recommendList.get(position).getTitle());
            return view;
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_recommend_app);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        ApiClientProvider.createClient().getRecommendApps(this, new RecommendResultCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes recommendList directly, since no header shifts the rows.
        DownloadAppService.startDownload(this, recommendList.get(position));
    }
}
