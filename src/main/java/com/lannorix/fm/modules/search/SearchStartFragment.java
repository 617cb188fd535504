/*
 * Runs the search start page, which switches between two RecyclerViews: a front page of history
 * and hot-word rows, and a list of suggestions for the typed text. initData gives both lists one
 * shared scroll listener and passes the SearchListener to both adapters. It then seeds the front
 * page with an empty hot row, loads the saved history on a background task, and requests hot
 * words, whose callback leads to updateHotWords. onAttach supplies the listener, so the host
 * activity must implement SearchListener. addSearchHistory puts a new query at the front of the
 * in-memory history row.
 */
package com.lannorix.fm.modules.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.model.HotWord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 代表搜索的“起始页面”。
 */
public class SearchStartFragment extends AbstractBaseFragment {
  private RecyclerView suggestRecycler;
  private SuggestAdapter suggestAdapter;

  private RecyclerView frontRecycler;
  private SearchFrontAdapter frontAdapter;
  /**
   * One scroll listener instance serves both lists.
   */
  private RecyclerView.OnScrollListener scrollListener = new SearchStartScrollListener(this);
  private SearchListener listener;

  /**
   * 收起软键盘。
   */
  final void hideSoftInput() {
    // Each step of the chain can be null, for example while the fragment is detached or when no
    // view has focus. In those cases the keyboard is left as it is.
    if (getActivity() != null && getActivity().getCurrentFocus() != null
        && getActivity().getCurrentFocus().getWindowToken() != null) {
      inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public final void showFrontPage() {
    suggestRecycler.setVisibility(View.GONE);
    frontRecycler.setVisibility(View.VISIBLE);
  }

  /**
   * suggests may be null, as SearchTextWatcher passes for empty text; it goes straight to
   * setItems.
   */
  public final void showSuggestions(final List<String> suggests) {
    suggestAdapter.setItems(suggests);
    frontRecycler.setVisibility(View.GONE);
    suggestRecycler.setVisibility(View.VISIBLE);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_search_default;
  }

  @Override
  protected final void initViews() {
    frontRecycler = (RecyclerView) findViewById(R.id.frontLayout);
    suggestRecycler = (RecyclerView) findViewById(R.id.searchSuggest);
  }

  @Override
  protected final void initData() {
    frontRecycler.setLayoutManager(new LinearLayoutManager(frontRecycler.getContext()));
    // Both layout managers are built from the front list's context.
    suggestRecycler.setLayoutManager(new LinearLayoutManager(frontRecycler.getContext()));

    frontRecycler.addOnScrollListener(scrollListener);
    suggestRecycler.addOnScrollListener(scrollListener);

    frontAdapter = new SearchFrontAdapter();
    suggestAdapter = new SuggestAdapter();
    // listener is copied at this point. If onAttach has not set it yet, the adapters keep null,
    // and history and suggestion taps then do nothing.
    suggestAdapter.listener = listener;

    suggestRecycler.setAdapter(suggestAdapter);

    frontAdapter.listener = listener;
    frontRecycler.setAdapter(frontAdapter);

    // 加载热词
    List<SearchItem> frontPageItems = new ArrayList<SearchItem>();
    // The hot row is added empty so that updateHotWords has a row to fill when the API returns.
    SearchItem hot = new SearchItem(SearchItem.SearchItemType.TYPE_HOT);
    frontPageItems.add(hot);
    frontAdapter.setItems(frontPageItems);

    // The task holds the adapter weakly and, when it finishes, rebuilds the history row ahead of
    // the hot row.
    new LoadHistoryTask(frontAdapter).execute();
    ApiClientProvider.createClient().requestHotWords(getActivity(), new SearchStartHotWordCallback(this));
  }

  /**
   * A list that DisplayUtil.isListEmpty judges empty leaves the page unchanged. Otherwise the
   * first hot row takes the list, the listener is told, and the adapter redraws.
   */
  final synchronized void updateHotWords(List<HotWord> data) {
    if (!DisplayUtil.isListEmpty(data)) {
      SearchItem hotSearch = null;
      Iterator<SearchItem> items = frontAdapter.getItems().iterator();
      while (items.hasNext()) {
        SearchItem i = items.next();
        if (i.getType() == SearchItem.SearchItemType.TYPE_HOT) {
          hotSearch = i;
          break;
        }
      }
      // Without a hot row, nothing is shown and the listener is not told.
      if (hotSearch != null) {
        hotSearch.setHotWords(data);
        if (listener != null) {
          listener.showHotWords(data);
        }
        frontAdapter.notifyDataSetChanged();
      }
    }
  }

  InputMethodManager inputMethodManager;

  @Override
  public void onAttach(final Activity activity) {
    // Fetched here so that hideSoftInput has it while the fragment is attached.
    inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    super.onAttach(activity);
    try {
      // A host that does not implement SearchListener fails attachment with a ClassCastException
      // naming the activity.
      listener = (SearchListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clearing the field lets the next onAttach set a fresh host. The adapters keep the value they
    // copied in initData.
    listener = null;
  }

  public final void addSearchHistory(final String query) {
    // The call does nothing before initData has created the adapter, or when the query is empty.
    if (frontAdapter == null || TextUtils.isEmpty(query)) {
      return;
    }
    SearchItem items = null;
    for (SearchItem i : (List<SearchItem>) frontAdapter.getItems()) {
      if (i.getType() == SearchItem.SearchItemType.TYPE_HISTORY) {
        items = i;
        break;
      }
    }
    // With no history row yet, a new one goes to index 0, above the hot row.
    if (items == null) {
      items = new SearchItem(SearchItem.SearchItemType.TYPE_HISTORY);
      frontAdapter.getItems().add(0, items);
    }
    // The loop removes an existing copy of query so it is not listed twice; from index 5 on, it
    // also drops the entries it passes. Example: with history [a,b,c,d,e,f,g] and query x, i=5
    // removes f, g shifts to index 5, and the loop ends at size 6. That leaves [a,b,c,d,e,g], and
    // adding x makes seven entries.
    for (int i = 0; i < items.getItems().size(); i++) {
      if (TextUtils.equals(items.getItems().get(i), query)) {
        items.getItems().remove(i);
        break;
      }
      else if (i >= 5) {
        items.getItems().remove(i);
      }
    }
    // The newest query goes first.
    items.getItems().add(0, query);
    frontAdapter.notifyDataSetChanged();
  }

  /**
   * 加载本地保存的搜索历史记录
   */
  private static final class LoadHistoryTask extends BaseAsyncTask {
    /**
     * The weak reference lets the adapter be collected if the page goes away before the task ends;
     * onPostExecute then skips the update.
     */
    private WeakReference<SearchFrontAdapter> adapterRef;

    @Override
    protected final Object doInBackground(Object[] params) {
      String query;
      String[] querys;
      StringBuilder sb;
      ArrayList<String> hotWords = new ArrayList<String>();
      // Uses the application context, since this static task holds no fragment.
      Context context = LannoRixApplication.getInstance();
      if (context != null) {
        // This is the same file and key that ClearHistoryRunnable empties. Entries are stored
        // joined by commas.
        SharedPreferences sp = context.getSharedPreferences("lannorix_search_history", Context.MODE_APPEND);
        query = sp.getString("search_history_key", "");
        // Splitting an empty stored string gives one empty entry, which onPostExecute later drops.
        querys = query.split(",");
        if (querys != null) {
          for (int i = 0; i < querys.length; i++) {
            // Only the first six entries are kept.
            if (i < 6) {
              hotWords.add(querys[i]);
            }
          }
        }
        // When more than six entries were stored, the file is rewritten with just the first six.
        // For example, eight entries a to h become a,b,c,d,e,f.
        if (querys != null && querys.length > 6) {
          sb = new StringBuilder();
          for (int i = 0; i < hotWords.size(); i++) {
            sb.append(hotWords.get(i));
            if (i < hotWords.size() - 1) {
              sb.append(",");
            }
          }
          sp.edit().putString("search_history_key", sb.toString()).commit();
        }
      }
      // The list is reversed here and read back from the end in onPostExecute, so the row keeps
      // the stored order. For example, [a..f] becomes [f..a] and is read back as a to f.
      Collections.reverse(hotWords);
      return hotWords;
    }

    @Override
    protected final void onPostExecute(Object result) {
      ArrayList<String> data = (ArrayList<String>) result;
      SearchFrontAdapter adapter = adapterRef.get();
      if (adapter != null) {
        List<SearchItem> items = adapter.getItems();
        // Any existing history row is removed first, so a rebuild does not add a second one.
        for (SearchItem item : items) {
          if (item.getType() == SearchItem.SearchItemType.TYPE_HISTORY) {
            items.remove(item);
          }
        }
        if (data != null && data.size() > 0) {
          SearchItem item = new SearchItem(SearchItem.SearchItemType.TYPE_HISTORY);
          List<String> history = new ArrayList<String>();
          int count = 0;
          // doInBackground returns at most six entries, so count stays 0 and every entry is read
          // from the end back to index 0.
          if (data.size() > 6) {
            count = data.size() - 6;
          }
          for (int i = data.size() - 1; i >= count; i--) {
            String s = data.get(i);
            // Empty entries, such as the one produced from an empty stored string, are skipped.
            if (!TextUtils.isEmpty(s)) {
              history.add(s);
            }
          }
          // If no non-empty entry is left, no history row is added.
          if (!DisplayUtil.isListEmpty(history)) {
            item.setItems(history);
            items.add(0, item);
          }
        }
        adapter.notifyDataSetChanged();
      }
      super.onPostExecute(data);
    }

    public LoadHistoryTask(final SearchFrontAdapter adapter) {
      this.adapterRef = new WeakReference<SearchFrontAdapter>(adapter);
    }
  }
}
