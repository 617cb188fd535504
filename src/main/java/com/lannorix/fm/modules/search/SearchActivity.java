/*
 * Drives the search screen, where an opening fragment and a tabbed result fragment share one
 * content area and showFragment swaps between them. A query can be typed, picked from a tag or
 * shared in with ACTION_SEND, and each path goes through search(). search() requests hot words and
 * passes the query along inside the callback. showSearchResult then records the word in a short
 * history kept in SharedPreferences, writes it into the action bar and has the result fragment
 * reset and run the search. fillHotWords is a static helper that builds clickable hot-word tags in
 * any TagLayout.
 */
package com.lannorix.fm.modules.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.TagLayout;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.HotWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BasePlayerActivity implements SearchListener {

	DTActionBar actionBar;

	private RelativeLayout searchContent;

	SearchStartFragment startFragment;

	SearchResultFragment resultFragment;

	/**
	 * Set true only while showSearchResult writes the word into the action bar and switches
	 * fragments, then set back to false.
	 */
	boolean suppressSearch = false;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched before super.onCreate, so the manager is already set when the rest of creation
		// runs.
		this.inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);

		actionBar = (DTActionBar) findViewById(R.id.action_bar);
		searchContent = (RelativeLayout) findViewById(R.id.search_content);

		actionBar.setMode(DTActionBar.Mode.SEARCH);
		actionBar.requestFocus();

		actionBar.addAction(
			DTActionBar.Position.RIGHT,
			new DTActionBar.ActionBarItem(getString(R.string.search_text),
				null), new NoopClickListener(this));
		actionBar.setOnCancelListener(new CancelClickListener(this));
		actionBar.setOnEditorActionListener(new EditorActionListener(this));
		actionBar.addTextChangedListener(new SearchTextWatcher(this));

		// Asks for help words at start-up; the answer goes to HelpWordsCallback, which is given
		// this activity.
		ApiClientProvider
			.createClient()
			.requestHelpWords(this, new HelpWordsCallback(this));

		startFragment = new SearchStartFragment();
		resultFragment = new SearchResultFragment();

		// The screen opens on the start fragment; results replace it later through
		// showSearchResult.
		showFragment(startFragment);

		DiscoveryHelper.attach(this);
		Intent intent = getIntent();
		// Text shared into the app with ACTION_SEND fills the search box and is searched at once.
		// A CharSequence EXTRA_TEXT, such as styled text, is read as its plain string.
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SEND)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null && bundle.containsKey(Intent.EXTRA_TEXT)) {
					Object extraText = bundle.get(Intent.EXTRA_TEXT);
					String text = extraText != null ? extraText.toString() : null;
					actionBar.setSearchText(text);
					search(text);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns with no change for null or for a fragment that is already added and visible, so a
	 * repeated call does not rebuild it. Otherwise the content area is cleared and the fragment
	 * replaces whatever held R.id.search_content. commitAllowingStateLoss lets the swap run even
	 * after the activity's state was saved.
	 */
	void showFragment(Fragment fragment) {

		if (fragment == null) {
			return;
		}

		if (fragment.isAdded() && fragment.isVisible()) {
			return;
		}

		searchContent.removeAllViews();

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.search_content, fragment);
		transaction.commitAllowingStateLoss();
		// After a swap to the result fragment, markReset asks it to go back to its first tab on
		// its next resume; this only takes effect once that fragment has built its pager.
		if (fragment instanceof SearchResultFragment) {
			if (resultFragment != null) {
				resultFragment.markReset();
			}
		}
	}

	void search(String text) {

		// Uses the application context rather than the activity; the query text travels inside
		// HotWordsCallback.
		ApiClientProvider
			.createClient()
			.requestHotWords(
				LannoRixApplication.getInstance(),
				new HotWordsCallback(this, text));

	}

	void showSearchResult(ArrayList<HotWord> hotWords, String word) {
		// An empty word only clears the box and returns, so it adds no history entry, switches no
		// fragment and starts no search.
		if (TextUtils.isEmpty(word)) {
			actionBar.setSearchText("");
			return;
		}

		synchronized (this) {
			if (!TextUtils.isEmpty(word)) {
				ArrayList<String> history = new ArrayList<String>();
				SharedPreferences preferences = getSharedPreferences("lannorix_search_history",
						Context.MODE_APPEND);
				// The history is one comma-joined string with the newest word first.
				String[] savedWords = preferences.getString("search_history_key", "").split(",");
				if (savedWords != null && !Arrays.asList(new Object[0]).contains(word)) {
					int index = 0;
					// Copies saved words until it reaches one equal to the new word; index then
					// marks where the word was found, or equals the array length if it is absent.
					while (index < savedWords.length && !savedWords[index].equals(word)) {
						history.add(savedWords[index]);
						index++;
					}
					// a new word is stored first, followed by at most five older words
					if (index >= savedWords.length) {
						StringBuilder builder = new StringBuilder();
						builder.insert(0, word + ",");
						int size = history.size();
						if (size > 5) {
							size = 5;
						}
						for (int i = 0; i < size; i++) {
							builder.append(history.get(i));
							if (i < size - 1) {
								builder.append(",");
							}
						}
						preferences.edit().putString("search_history_key", builder.toString()).apply();
					}
				}
			}
		}

		hideKeyboard();
		suppressSearch = true;
		actionBar.setSearchText(word);
		if (!resultFragment.isVisible()) {
			showFragment(resultFragment);
		}
		suppressSearch = false;

		// Order matters: resetSearch clears the old word and results, setSearchWord gives the new
		// word, and only then does loadHotWords send the request that reads that word.
		resultFragment.resetSearch();
		resultFragment.setSearchWord(word);
		resultFragment.loadHotWords(this);
		resultFragment.setHotWords(hotWords);

		// Moves the cursor to the end of the text just written into the box.
		int length = actionBar.getEditText().getEditableText().length();
		if (length > 0) {
			actionBar.getEditText().setSelection(length, length);
		}
		startFragment.addSearchHistory(word);
	}

	void requestSuggestions(String word) {
		ApiClientProvider
			.createClient()
			.requestSuggestions(this, word, new SuggestCallback(this));
	}

	/**
	 * Only a non-empty word replaces the hint; null or empty keeps the current hint.
	 */
	void showHelpWord(String word) {
		if (word != null && !TextUtils.isEmpty(word)) {
			actionBar.setHint(word);
		}
	}

	/**
	 * 关闭键盘
	 */
	public final void hideKeyboard() {
		// Returns quietly when nothing has focus or the focused view has no window token.
		final View focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			final IBinder token = focusedView.getWindowToken();
			if (token == null) {
				return;
			}
			if (this.inputMethodManager != null) {
				this.inputMethodManager.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public final void showHotWords(List<HotWord> hotWords) {
		// 热词模块
		if (resultFragment != null) {
			resultFragment.applyHotWords(hotWords);
		}
	}

	@Override
	public final void onSearchWordClick(String word) {
		search(word);
	}

	/**
	 * Rebuilds the tags of grpHotWords from hotWords, one TextView per non-null entry, in list
	 * order. A null layout or an empty list returns before removeAllViews, so any tags already
	 * shown stay. Highlighted words get orange text and the highlighted background; the rest get
	 * dark text and the plain background. Each tag is a single line of 13sp text with 8dp side
	 * padding and 4dp top and bottom padding, ellipsized at the end. Without a listener the tags
	 * are shown but do nothing on click. All calls are serialized on the class lock.
	 */
	public static void fillHotWords(final List<HotWord> hotWords,
			TagLayout grpHotWords, final SearchListener listener) {

		synchronized (SearchActivity.class) {

			if (grpHotWords == null || DisplayUtil.isListEmpty(hotWords)) {
				return;
			}

			grpHotWords.removeAllViews();

			for (int i = 0; i < hotWords.size(); i++) {
				final HotWord hotWord = hotWords.get(i);
				if (hotWord != null) {
					TextView tv = new TextView(grpHotWords.getContext());
					if (hotWord.isHighlight()) {
						tv.setTextColor(grpHotWords.getResources()
							.getColor(R.color.brightOrange));
						tv
							.setBackgroundResource(R.drawable.sel_bg_search_hot_words_highlighted);
					}
					else {
						tv
							.setTextColor(grpHotWords.getResources()
								.getColor(R.color.fm30_gloable_dark_txt));
						tv.setBackgroundResource(R.drawable.sel_bg_search_hot_words);
					}
					tv.setTextSize(13);
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setPadding(DisplayUtil.dpToPx(tv.getContext(), 8),
						DisplayUtil.dpToPx(tv.getContext(), 4),
						DisplayUtil.dpToPx(tv.getContext(), 8),
						DisplayUtil.dpToPx(tv.getContext(), 4));
					tv.setText(hotWord.getTitle());
					if (listener != null) {
						Logger
							.logJoined(" tv.setOnClickListener(new View.OnClickListener() {");
						tv.setOnClickListener(new HotWordClickListener(listener, hotWord));
					}
					grpHotWords.addView(tv);
				}
			}
			grpHotWords.invalidate();
		}
	}

}
