/*
 * Fragment for the podcast screen's recommended tab. It shows a pull-to-refresh list of columns,
 * drawn by DiscoveryAdapter in its PODCASTER_AREA style and loaded by the "podcast-fm" column
 * request. The adapter's banner plays only while the fragment is visible. Refresh, retry, item and
 * load events go to the Recommend listener and callback classes.
 */
package com.lannorix.fm.modules.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.Tag;
import com.handmark.pulltorefresh.library.PullToRefreshPositionSelectListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPodcastFragment extends BaseFragment {
	
	/**
	 * Kept across onCreateView calls, so the views are built and the data is loaded only the first
	 * time; later calls return the same root.
	 */
	private View rootView;
	PullToRefreshPositionSelectListView listView ;
	DiscoveryAdapter adapter ;
	List<Column> columns ; 
	EmptyStateView emptyView ;

	private ApiCallback callback = new RecommendLoadCallback(this);

	public static RecommendPodcastFragment newInstance(Tag tag) {
		Bundle arg = new Bundle() ;
		arg.putSerializable("tag", tag);
		RecommendPodcastFragment  fragment = new RecommendPodcastFragment() ;
		fragment.setArguments(arg);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recommend, null);
			emptyView = new EmptyStateView(rootView.findViewById(R.id.layoutEmpty), getActivity(), new RecommendRetryListener(this));
			emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
			emptyView.showLoading();
			listView = (PullToRefreshPositionSelectListView) rootView.findViewById(R.id.lv_recommend); 
			columns = new ArrayList<Column>() ;
			adapter = new DiscoveryAdapter(getActivity(), DiscoveryAdapter.ViewStyle.PODCASTER_AREA) ;
			adapter.setColumnViewListener(new RecommendAdapterListener(this));
			listView.setOnRefreshListener(new RecommendRefreshListener(this));
			listView.setAdapter(adapter);
			loadData();
		}
		return rootView;
	}
	
	final void loadData(){
		// Each call makes a new API client, and every reply goes to the shared callback.
		ApiClientProvider.createClient().getColumns(getActivity(), "podcast-fm", callback);
	}

	@Override
	protected final void dispatchVisibility(boolean isVisibleToUser) {
		super.dispatchVisibility(isVisibleToUser);
		// The adapter is null before the first onCreateView, so earlier visibility changes are
		// skipped.
		if (adapter != null) {
			adapter.setBannerAutoPlay(isVisibleToUser);
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
