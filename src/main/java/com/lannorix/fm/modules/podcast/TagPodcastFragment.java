/*
 * Fragment for one podcast tag: a pull-up list of podcasters for the Tag in its arguments, with
 * page 1 requested whenever the fragment becomes visible. loadPodcasts builds a PodcastLoader,
 * which calls PodcastLauncher with the tag id and page. Results reach this fragment through
 * TagPodcastCallback via the PodcastLoadListener interface.
 */
package com.lannorix.fm.modules.podcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Tag;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TagPodcastFragment extends BaseFragment {
	
    private View rootView;
    PullToRefreshListView listView;
    /**
     * Mirrors the last visibility hint, so onCreateView knows whether to load.
     */
    protected boolean userVisible;
    PodcasterAdapter adapter;
    /**
     * Set to 1 when the view is built and by resetPage; loadPodcasts does not change it.
     */
    int page;
    ArrayList<Podcaster> podcasters = new ArrayList() ;

    static void loadPage(TagPodcastFragment fragment, int page) {
        fragment.loadPodcasts(page);
    }

    static int resetPage(TagPodcastFragment fragment) {
        fragment.page = 1;
        return 1;
    }

    public static TagPodcastFragment newInstance(Tag tag) {
    	Bundle args = new Bundle();
    	args.putSerializable("tag", tag);
    	TagPodcastFragment fragment = new TagPodcastFragment();
    	fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Returns false only when getNetworkType() is 0, and true for any other value; no login state
     * is read.
     */
    public static boolean isUserLoggedIn() {
        boolean isLoggedIn = true;
        
        if (LannoRixApplication.getInstance().getNetworkType() == 0) {
            isLoggedIn = false;
        }
        return isLoggedIn;
    }
	/**
	 * Read from the arguments in onCreate; while it is null, loadPodcasts does nothing.
	 */
	Tag tag ;
	ArrayList<Podcaster> loadedPodcasters = new ArrayList() ; 
	EmptyStateView emptyView ;

	private PodcastLoader.PodcastLoadListener loaderCallback = new TagPodcastCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args = getArguments() ; 
        if (args != null) {
        	tag = (Tag) args.getSerializable("tag");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView==null) {
			rootView = inflater.inflate(R.layout.frament_tag_podcast, null);
			
			
			// 初始化空状态视图组件
            emptyView = new EmptyStateView(rootView.findViewById(R.id.layoutEmpty), getActivity(),new TagRetryListener(this));
            emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.discover_blank_no_net), getString(R.string.discover_blank_no_net_button));
            emptyView.showLoading();			
			listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_podcast) ; 
			// Refresh is triggered by pulling past the end of the list, not the top.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			page=1;
			
			listView.setOnRefreshListener(new TagRefreshListener(this));
			
			adapter = new PodcasterAdapter(getActivity()) ;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new TagItemClickListener(this));
			
		}
		
		// A fragment that is already visible when its view is created loads page 1 again.
		if (userVisible) {
			loadPodcasts(1);
			
		}
		return rootView;
	}
	
	/**
	 * Becoming visible requests page 1. This can happen before onCreate, while tag is still null,
	 * and then no request is made.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {	
			userVisible=true;
			loadPodcasts(1);
		}else{
			userVisible=false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			loadPodcasts(1);
		}
	}
	/**
	 * The page parameter shadows the field. loadedPodcasters is emptied before each request, and
	 * each call makes a new PodcastLoader, all sharing loaderCallback.
	 */
	private void loadPodcasts(int page) {
		if (this.tag != null) {
			loadedPodcasters.clear();
			new PodcastLoader(getContext(), this.tag.getId(), page, this.loaderCallback).load();
		}
	}
	
	/**
	 * Holds one request's context, tag id, page and listener; load passes them to
	 * PodcastLauncher.loadPodcasts with a TagLoadCallback wrapping this loader.
	 */
	static final class PodcastLoader {
	    int page;
	    PodcastLoadListener listener;
	    private Context context;
	    private int tagId;

	    public PodcastLoader(Context context, int tagId, int page, PodcastLoadListener listener) {
	        this.context = context;
	        this.tagId = tagId;
	        this.page = page;
	        this.listener = listener;
	    }

	    public final void load() {
	        PodcastLauncher.loadPodcasts(this.context, this.tagId, this.page, new TagLoadCallback(this));
	    }

	    /**
	     * Receiver of a loader's results: onCache, onSuccess and onFinish get the response,
	     * onSuccess and onFinish also get the page, and onFailure gets nothing.
	     */
	    public interface PodcastLoadListener {
	        void onCache(ApiResponse apiResponse);

	        void onFinish(int page, ApiResponse apiResponse);

	        void onFailure();

	        void onSuccess(int page, ApiResponse apiResponse);
	    }
	}
}
