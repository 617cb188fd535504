/*
 * Shows one tab of search results in a pull-to-refresh expandable list, with an empty view holding
 * a help image, help text and clickable hot-word tags. newInstance packs all inputs into
 * arguments, and onCreate copies them into the fragment's own SearchList, HelpWords and hot-word
 * list, whose contents later updates replace in place. updatePullMode is the common refresh path:
 * it reapplies the help and hot words, rebinds, expands every group and sets paging. Pull-up loads
 * the next page, and child clicks open, play or show an item and log a statistics event.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.common.widget.TagLayout;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.HelpWords;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.SearchList;
import com.lannorix.lib.api2.model.Track;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement HotWordListener, and onAttach enforces this.
 */
public class SearchResultChildFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener, PullToRefreshBase.OnRefreshListener2 {

	private final static String TAG = SearchResultChildFragment.class.getSimpleName();
	
	/**
	 * The search word is sent with each pull-up page request.
	 */
	private String searchWord;
	
	/**
	 * The type defaults to 3 until arguments set it. Types 1, 2 and 7 page tracks, albums and
	 * podcasters, and type 3 is logged as "all".
	 */
	private int resultType = 3;
	
	/**
	 * pos becomes resultType, and the other values are read back in onCreate.
	 */
	public static SearchResultChildFragment newInstance(int pos, String word, SearchList list, HelpWords  helpWords, ArrayList<String> hotWords) {
		SearchResultChildFragment fragment = new SearchResultChildFragment();
		Bundle args = new Bundle();
		args.putInt("arg_result_type", pos);
		args.putString("arg_search_word", word);
		args.putSerializable("arg_search_result_list", list);
		args.putSerializable("arg_search_empty_word", helpWords);
		args.putStringArrayList("arg_hot_words_list", hotWords);
		fragment.setArguments(args);
		return fragment;
	}

	PullToRefreshExpandableListView listView;
	private com.lannorix.fm.adapters.SearchResultAdapter resultAdapter;

	/**
	 * The root view is built once and returned again on later onCreateView calls.
	 */
	private View rootView;
	private View emptyView;
	private ImageView emptyImage;
	private TextView emptyTextView;
	private TagLayout tagLayout;

	/**
	 * This single object lives as long as the fragment. Updates clear and refill it, so the
	 * adapter built on it sees new data without being replaced.
	 */
	SearchList searchResults = new SearchList();

	/**
	 * The listener is stored so an adapter created later still receives it.
	 */
	private View.OnClickListener itemClickListener;
	
	private com.lannorix.lib.api2.util.ImageLoader.DisplayOptions emptyImageOptions = new com.lannorix.lib.api2.util.ImageLoader.DisplayOptions(R.drawable.ic_track_default,com.lannorix.fm.common.ImageConfig.DEFAULT_DISPLAY);

	private HelpWords helpWords = new HelpWords();
	private List<String>  hotWords = new ArrayList<String>();
	/**
	 * This is set in onAttach and used by hideSoftInput.
	 */
	InputMethodManager inputMethodManager;

	/**
	 * 隐藏软键盘
	 */
	static void hideSoftInput(SearchResultChildFragment fragment) {
		// Each link is checked because the activity, its focused view or that view's window token
		// may be absent. Only then is the keyboard hidden with HIDE_NOT_ALWAYS.
		if (fragment.getActivity() != null && fragment.getActivity().getCurrentFocus() != null
				&& fragment.getActivity().getCurrentFocus().getWindowToken() != null
				&& fragment.inputMethodManager != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(
					fragment.getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, the defaults above are kept.
		if (getArguments() != null) {
			resultType = getArguments().getInt("arg_result_type",
			        resultType);
			searchWord = getArguments().getString("arg_search_word");
			new StringBuilder( "onCreateView method search word update watch  mSearchWord =  "  ).append( searchWord ) ;
			SearchList _listdata = (SearchList) getArguments()
			        .getSerializable("arg_search_result_list");
			searchResults.clearAll();
			searchResults.addAll(_listdata);
			HelpWords tmpwords = (HelpWords) getArguments().getSerializable("arg_search_empty_word");
			// The help words are copied field by field into the existing helpWords object instead
			// of replacing it.
			if(tmpwords != null ) {
				helpWords.setImageUrl(tmpwords.getImageUrl());
				helpWords.setWords(tmpwords.getWords());
			}
			final ArrayList<String> tmpHotword = getArguments().getStringArrayList("arg_hot_words_list");
			hotWords.clear();
			for(String t : tmpHotword) {
				hotWords.add(t );
			}
			new StringBuilder("[").append(TAG).append( "] onCreateView  mCurrantResultType  " ).append(resultType).append("  rootView  == ").append(rootView) ;
			// No views exist yet, so the view steps in these calls are skipped by their null
			// checks and nothing reaches the screen.
			updatePullMode();
			updateHotWords(hotWords);
			updateHelpWords(helpWords);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * This copies a non-null argument into helpWords, then shows its image and text if the empty
	 * view has been built. Passing helpWords itself just redisplays it.
	 */
	public final void updateHelpWords(final HelpWords tmpwords ) {
		
		if(tmpwords != null ) {
			helpWords.setImageUrl(tmpwords.getImageUrl());
			helpWords.setWords(tmpwords.getWords());
		}
		if( helpWords != null) {
			if( emptyImage != null) {
				com.lannorix.lib.api2.util.ImageLoader.displayImage(helpWords.getImageUrl(),
		        		emptyImage, emptyImageOptions);
			}
			if(emptyTextView != null ) {
			emptyTextView.setText(helpWords.getWords());
			}
		}
	}
	/**
	 * This refills the shared searchResults, then updatePullMode rebinds and recomputes paging
	 * from the new data.
	 */
	public final void updateSearchResults(SearchList search) {
		
		searchResults.clearAll();
		searchResults.addAll(search);
		new StringBuilder(resultType+"")
				.append("updateSearchResultData [serach] search data has changed ")
				.append(searchResults.getAlbumCount())
		        .append("  ").append(searchResults.getTrackCount())
		        .append("    ")
		        .append(searchResults.getInterventionCount());
		updatePullMode();
	}

	/**
	 * An existing adapter gets the listener now. Otherwise onCreateView passes it when it builds
	 * the adapter.
	 */
	public final void setItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
		if (resultAdapter != null) {
			resultAdapter.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * The new word only affects later page requests.
	 */
	public final void updateSearchWord(String searchWord) {
		this.searchWord = searchWord;
		new StringBuilder( "updateSearchWord method search word update watch  mSearchWord =  "  ).append( this.searchWord ) ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		new StringBuilder("[").append(TAG)
				.append("] onCreateView  said   rootView  == ").append(rootView);
		// The view tree is built once per instance, and the adapter is created here with the
		// current resultType and listener, which may still be null.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search_result_child,
					null);
			listView = (PullToRefreshExpandableListView) rootView
					.findViewById(R.id.pull_refresh_list_view);
			emptyView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_empty_search_result_child, null);
			emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
			emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
			tagLayout = (TagLayout)emptyView.findViewById(R.id.tag_group);
			
			listView.b();
			((ExpandableListView) listView.getRefreshableView())
			        .setEmptyView(emptyView);
			listView.a(new SearchResultListListener(this));
			new StringBuilder("[").append(TAG)
				.append("] onCreateView   mEmptyTextView =   ")
		        .append(emptyTextView).append("    id  =  ")
		        .append(emptyTextView.getId());
			((ExpandableListView) listView.getRefreshableView())
			        .setOnChildClickListener(this);
			((ExpandableListView) listView
					.getRefreshableView())
					.setOnGroupClickListener(new SearchResultGroupClickListener(this));
			listView.setOnRefreshListener(this);
			resultAdapter = new com.lannorix.fm.adapters.SearchResultAdapter(getActivity(),
			        searchResults, resultType,
			        itemClickListener);
			((ExpandableListView) listView.getRefreshableView())
			        .setAdapter(resultAdapter);
			updateHotWords(hotWords);
			updateHelpWords(helpWords);
			expandAllGroups((ExpandableListView) listView.getRefreshableView());
			updatePullMode();			
		}
		// A reused rootView may still be attached to a previous container. Detaching it lets the
		// framework add it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
		
	/**
	 * The host activity implements this, and onAttach casts the activity to it.
	 */
	public  interface HotWordListener {
		/**
		 * 
		 * @param word 当前点击的 word
		 */
		public void onHotWordClick(String word);
	}
	/**
	 * This is set in onAttach and cleared in onDetach.
	 */
	HotWordListener listener;
		
	/**
	 * This runs only while attached and after tagLayout exists, so in onCreate it does nothing. A
	 * non-empty list is copied into a new list before hotWords is cleared, because the argument
	 * may be hotWords itself and clearing first would empty the source. A null or empty list
	 * leaves the old tags in place.
	 */
	public final void updateHotWords(final List<String> tmp_hotwords) {
		synchronized (this) {
			final Activity act ;
			if(getActivity() != null && (
					act = getActivity()) != null 
					&& tagLayout != null) {
				if(tmp_hotwords != null && !tmp_hotwords.isEmpty()) {
									final List<String> _hotwords = new ArrayList<String>(tmp_hotwords.size());
									for (String t : tmp_hotwords) {
										_hotwords.add(t);
									}
									hotWords.clear();
									hotWords.addAll(_hotwords);
									if (hotWords != null
											&& !hotWords.isEmpty()) {
														// Tags are rebuilt from scratch, one TextView per
														// non-null word, each with a click listener bound to
														// its own word.
														tagLayout.removeAllViews();
														for (final String t : hotWords) {
																if (t != null) {
																	TextView label ;
																	label = new TextView(
																					getActivity());
																	label.setTextColor(act.getResources()
																							.getColor(R.color.light_black));
																	label.setBackgroundResource(R.drawable.sel_bg_tagview);
																	label.setOnClickListener(new SearchHotWordClickListener(this, t));
																	label.setTextSize(16f);
																	label.setText(t);
																	tagLayout.addView(label);
																}
														}
														tagLayout.invalidate();
													} 
											}
							} 
		}
	}
	
	/**
	 * This redisplays the help and hot words, rebinds the adapter, re-expands every group, then
	 * sets the pull mode for resultType. Each step is skipped while its view or adapter is still
	 * null.
	 */
	final void updatePullMode() {
		new StringBuilder( " [SearchResultChildFragment] mCurrantResultType =  " ).append( resultType
		        ).append(" mExpandableListView === ").append(listView) ;
		updateHelpWords(helpWords);
		updateHotWords(hotWords);
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
		if (listView != null) {
			expandAllGroups((ExpandableListView) listView.getRefreshableView());
			// Types 1, 2 and 7 allow PULL_FROM_END only when SearchList reports a next page for
			// tracks, albums or podcasters. Every other type, including the default 3, disables
			// pulling.
			switch (resultType) {

				case 1:
					new StringBuilder( "[SearchResultChildFragment] mSearchDataList.hasNextTrack()  =  " ).append( searchResults.hasNextTrack()
					        ).append("  mSearchDataList = ").append(searchResults ) ;
					listView.setMode(searchResults.hasNextTrack() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
					break;
				case 2:
					new StringBuilder( "[SearchResultChildFragment] mSearchDataList.hasNextAlbum()  =  " ).append( searchResults.hasNextAlbum()
					        ).append("  mSearchDataList = ").append(searchResults ) ;
					listView.setMode(searchResults.hasNextAlbum() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
					break;
					
				case 7:
					listView
					    .setMode(searchResults.hasNextPodcaster() ? 
									PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
					break;
				default:
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
					break;
			}
			
			
		}
	}
	
	/**
	 * This expands every group of the current adapter. A null list or adapter does nothing.
	 */
	private static void expandAllGroups(ExpandableListView mExpandableListView) {
		if (mExpandableListView != null) {
			ExpandableListAdapter adapter = mExpandableListView
			        .getExpandableListAdapter();
			if (adapter != null) {
				for (int i = 0; i < adapter.getGroupCount(); ++i) {
					mExpandableListView.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// An activity that does not implement HotWordListener fails attach with a
			// ClassCastException naming the activity.
			listener = (HotWordListener)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					" must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Pull-down does nothing, and updatePullMode only ever enables PULL_FROM_END.
	 */
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * The page counter starts at 1, and pull-up asks for currentPage + 1.
	 */
	int currentPage = 1;

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
    	// With currentPage at 1, this requests page 2 and passes 2 to SearchPageCallback.
    	int page = currentPage + 1 ;
    	new StringBuilder( "requestSearchByPage  mSearchWord =  " ).append( searchWord ).append(" page  =  " ).append( page ) ;
    	com.lannorix.lib.api2.ApiClient.getInstance().search(
					getActivity(), searchWord, page, 
					new SearchPageCallback(this, page));
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
			// If the adapter is missing, item stays null: nothing opens, but the event is still
			// logged with page type "content" and id 0.
			Object item = null ;
			if (resultAdapter != null) {
				item = resultAdapter.getChild(groupPosition, childPosition);
			} 
			String _page_type = "content";
			long _id = 0;
			if(item != null) {
				// An Album opens its track list, a Track is played, and a Podcaster opens its home
				// page. Any other item is only logged.
				if(item instanceof Album) {
					AlbumTrackListActivity.startTotalTracks(getActivity(), (Album)item);
					_page_type = "album";
					_id = ((Album)item).getId();
				}else if(item instanceof Track){
					_page_type = "content";
					com.lannorix.lib.util.PlayerHelper.playTrack(getActivity(), (Track)item);
					_id = ((Track)item).getId();
				}else if(item instanceof Podcaster){
					PodcastHomePageActivity.start(getActivity(),
							((Podcaster)item).getId());
					_page_type = "podcaster";
					_id = ((Podcaster)item).getId();
				}
				
			}
		String _where = "content";
		// resultType is mapped to a location label: 3 gives "all", 1 "content", 2 "album" and 7
		// "podcast", and anything else stays "content".
		switch (resultType) {
			case 3:
				_where = "all";
				break;
			case 1:
				_where = "content";
				break;
			case 2:
				_where = "album";
				break;
			case 7:
				_where = "podcast";
				break;
		}
		// The payload order is child position, location, page type, id. Tapping the third album in
		// type 2 logs ["2", "album", "album", its id].
		ArrayList<String> item_list = new ArrayList<String>();
		item_list.add( String.valueOf( childPosition));
		item_list.add( _where );
		item_list.add( _page_type );
		item_list.add( String.valueOf( _id ));
		com.lannorix.statistics.StatisticsAgent.onEvent(v.getContext(), "search all result",   "click_list", item_list);
		// Returning true marks the click as handled for every child.
		return true;
	}
	
}
