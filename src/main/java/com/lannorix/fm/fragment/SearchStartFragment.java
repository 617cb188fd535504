/*
 * Runs the start screen of search: an expandable list fed by historyWords, tagList and hotWords
 * through SearchStartAdapter, with a tags button as its header and a BottomAdView as its footer.
 * onCreateView builds the list, loads up to three stored history entries on a background task, and
 * requests hot words, from which it keeps the tag list. Each result refills the shared lists in
 * place and expands every group again. showHeader and setHotWords switch the adapter mode and show
 * or hide the header. Child taps pass the keyword to the hosting activity, which onAttach requires
 * to implement SearchInteractionListener.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PodcastTagsActivity;
import com.lannorix.fm.ad.newad.BottomAdView;
import com.lannorix.fm.adapters.SearchStartAdapter;
import com.lannorix.lib.ApiService;
import com.lannorix.lib.api2.APIResult;
import com.lannorix.lib.api2.APIResultCodecModel;
import com.lannorix.lib.api2.APIResultListener;
import com.lannorix.lib.api2.model.HotWords;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.util.DensityUtil;
import com.lannorix.statistics.TongJi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SearchStartFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    ExpandableListView listView;
    SearchStartAdapter adapter;
    SearchInteractionListener listener;
    private View headerView;
    InputMethodManager inputMethodManager;

    /**
     * Shared with the adapter by reference, so it is refilled in place rather than replaced.
     */
    List<String> tagList = new ArrayList<>();

    /**
     * Callbacks the hosting activity must implement.
     */
    public interface SearchInteractionListener {
        void onKeywordSelected(String keyword);
        void onHistoryChanged(List<String> keywords);
    }

    // hide soft input method
    private void hideSoftInput() {
        // Hides only when a view has focus and has a window token; inputMethodManager is set in
        // onAttach, so this relies on the fragment having been attached.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Expands every group. Touch cannot expand or collapse groups because onCreateView's group
     * click listener consumes group taps, so this runs after each data change in this class.
     */
    static void expandAllGroups(ExpandableListView lv) {
        if (lv != null) {
            ExpandableListAdapter adapter = lv.getExpandableListAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    lv.expandGroup(i);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Fails fast with a ClassCastException if the activity does not implement
        // SearchInteractionListener.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onAttach(activity);
        try {
            listener = (SearchInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onChildClick does not call into a detached activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView;
        convertView = inflater.inflate(R.layout.fragment_search_default, container, false);
        listView = (ExpandableListView) convertView.findViewById(R.id.list_view);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hide soft input method when content scroll
                hideSoftInput();
            }
        });
        listView.setOnChildClickListener(this);
        // The adapter receives these three lists, which are later refilled in place before each
        // notifyDataSetChanged.
        adapter = new SearchStartAdapter(getActivity(), historyWords, tagList, hotWords);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_search_start_tags_btn_layout, null);
        listView.addHeaderView(headerView);
        bottomAdView = new BottomAdView(getActivity());
        listView.addFooterView(bottomAdView);

        headerView.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so groups stay as expandAllGroups left them.
                return true;
            }
        });
        expandAllGroups(listView);

        // Reads the stored history on a newly created cached thread pool; the result arrives in
        // onPostExecute.
        new LoadHistoryTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);

        ApiService.getInstance().requestHotWords(getActivity(), new APIResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onLoadComplete(APIResult result) {
                // Ignored if the fragment has lost its activity or the request failed; on success,
                // only the reply's tag list is used.
                if (getActivity() != null && result.success) {
                    tagList.clear();
                    tagList.addAll(((APIResultCodecModel<HotWords>) result).getModel().getTagsList());
                    adapter.notifyDataSetChanged();
                    expandAllGroups(listView);
                }
            }
        });
        return convertView;

    }

    public final void showHeader() {
        adapter.setHotWordsMode(false);
        getActivity();
        // Shows the header at DensityUtil.dpToPx(70) pixels tall, the reverse of setHotWords.
        int height = DensityUtil.dpToPx(70.0F);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        headerView.setLayoutParams(layoutParams);
        headerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        expandAllGroups(listView);
    }

    private List<String> hotWords = new ArrayList<>();
    private List<String> historyWords = new ArrayList<>();

    public final void setHotWords(List<String> hotWords) {
        // Only the copy into hotWords runs under the fragment's lock; the header and adapter
        // updates that follow run outside it.
        synchronized (this) {
            this.hotWords.clear();
            this.hotWords.addAll(hotWords);
        }
        adapter.setHotWordsMode(true);
        // The header is shrunk to 1 pixel and hidden while the adapter is in hot-words mode.
        int height = 1;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        headerView.setLayoutParams(layoutParams);
        headerView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        expandAllGroups(listView);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child at this position is cast to String and used as the keyword; listener is null
        // after onDetach.
        String keyword = (String) adapter.getChild(groupPosition, childPosition);
        if (listener != null) {
            listener.onKeywordSelected(keyword);
        }

        // Group 0 taps are logged as share_history and group 1 taps as hot_words, each with the
        // child index as the only parameter; other groups log nothing.
        if (groupPosition == 0) {
            ArrayList<String> params = new ArrayList<>();
            params.add(String.valueOf(childPosition));

            TongJi.onEvent(v.getContext(), "search page", "share_history", params);
        } else if (groupPosition == 1) {
            ArrayList<String> params = new ArrayList<>();
            params.add(String.valueOf(childPosition));

            TongJi.onEvent(v.getContext(), "search page", "hot_words", params);
        }

        // Returning true marks the click as handled.
        return true;
    }

    private BottomAdView bottomAdView;

    @Override
    public void onClick(View v) {
        // Only the header reacts to clicks: it logs hot_tag and calls PodcastTagsActivity.a with
        // the activity and null.
        if (v == headerView) {
            TongJi.onEvent(v.getContext(), "search page", "hot_tag", null);
            PodcastTagsActivity.a(getActivity(), null);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Load History Task
    // -----------------------------------------------------------------------------------------------------------------
    private final class LoadHistoryTask extends BaseAsyncTask {
        @Override
        protected final Object doInBackground(Object[] objects) {
            ArrayList<String> listItems = new ArrayList<String>();
            // Returns an empty list if the fragment has no activity at this point.
            Activity activity = getActivity();
            if (activity == null) {
                return listItems;
            }
            SharedPreferences sp = activity.getSharedPreferences("lannorix_search_history", Context.MODE_APPEND);
            String key = sp.getString("search_history_key", "");
            // The stored value is a comma-joined string.
            String[] history = key.split(",");
            if (history != null) {
                for (int i = 0; i < history.length; i++) {
                    // Only the first three entries are kept, so "a,b,c,d,e" yields a, b and c.
                    if (i < 3) {
                        listItems.add(history[i]);
                    }
                }
            }
            // keep only the first three entries in the stored history
            if (history != null && history.length > 3) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < listItems.size(); i++) {
                    sb.append(listItems.get(i));
                    if (i < listItems.size() - 1) {
                        sb.append(",");
                    }
                }
                sp.edit().putString("search_history_key", sb.toString()).commit();
            }
            return listItems;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object o) {
            ArrayList<String> list = (ArrayList<String>) o;
            // The result is dropped if the fragment is no longer added to its activity.
            if (!isAdded()) {
                return;
            }
            if (list != null && list.size() > 0) {
                SearchStartFragment.this.historyWords.clear();
                // Copies at most six non-empty entries; an empty or null result leaves the
                // previous history untouched.
                for (int i = 0; i < 6 && i < list.size(); i++) {
                    if (!list.get(i).isEmpty()) {
                        SearchStartFragment.this.historyWords.add(list.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                expandAllGroups(listView);
            }
            super.onPostExecute(list);
        }

    }
}
