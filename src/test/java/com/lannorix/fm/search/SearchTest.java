/*
 * Tests the search screen against the test server. open reaches search from the main screen's icon
 * and waits for the box's hint. Helpers find views by walking the view tree: find, text and box.
 * laidOut and tab measure and lay out a container at fixed sizes so that its rows exist and can be
 * found. history reads the stored search words, and waitForResults waits until the result pager's
 * first tab has groups. The tests cover the front page, suggestions, the button and keyboard
 * triggers, the history rules, the result tabs, paging, taps on results, retry after a failed
 * search, an empty result, cancel, and shared text.
 */
package com.lannorix.fm.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.modules.search.SearchActivity;
import com.lannorix.fm.modules.search.SearchResultFragment;
import com.lannorix.fm.modules.search.SearchStartFragment;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Application app;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens search from the main screen's search icon. */
	private SearchActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_search).performClick();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The hint is the sign that the screen has set up its action bar.
		TestServer.waitFor(() -> box(s).getHint() != null);
		return s;
	}

	private static EditText box(SearchActivity s) {
		// The box is the first EditText found under the action bar, searched depth first.
		return (EditText) find(s.findViewById(R.id.action_bar), v -> v instanceof EditText);
	}

	/**
	 * Tests the root first and then each child in order, recursively. It returns the first match,
	 * or null if no view matches.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static View text(View root, String text) {
		// contentEquals compares against any CharSequence, so styled text also matches. isShown
		// leaves out views that are hidden themselves or inside a hidden parent.
		return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
	}

	/** A tap on v reaches the innermost clickable view holding it. */
	private static void tap(View v) {
		// The view itself is checked first, so a clickable view is clicked directly.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View laidOut(View root, int id) {
		View v = root.findViewById(id);
		// Adapter-backed lists create their row views during layout, so without this step text()
		// would find no rows in them.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
		return v;
	}

	private static String history() {
		// The history is one comma-separated string, and it is null if nothing has been stored
		// yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE)
				.getString("search_history_key", null);
	}

	/** The expandable list of result tab n (0 全部, 1 专辑, 2 节目, 3 主播), laid out. */
	private static ExpandableListView tab(SearchActivity s, int n) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.viewpager);
		// The fragment for tab n is taken from the pager's adapter, and its list is reached
		// through its pull-to-refresh wrapper.
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(n);
		ExpandableListView list = ((PullToRefreshExpandableListView) f.getView().findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		// Laid out taller than laidOut's 4000 so that long result tabs lay out more of their rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list;
	}

	private static int rows(SearchActivity s, int n) {
		ExpandableListView list = tab(s, n);
		// Only group 0's children are counted. That gives the row count of a single-type tab, and
		// 0 when the tab has no groups.
		return list.getExpandableListAdapter().getGroupCount() == 0 ? 0 : list.getExpandableListAdapter().getChildrenCount(0);
	}

	/** Types the word and sends the keyboard's search action. */
	private static void searchByKeyboard(SearchActivity s, String word) {
		box(s).setText(word);
		// Runs the main-looper tasks queued by setText before the search action is sent.
		shadowOf(Looper.getMainLooper()).idle();
		box(s).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void waitForResults(SearchActivity s) {
		// a search's hot words come from the cache and then from the server, and each reply runs the search again
		TestServer.settle();
		// The pager and its adapter exist only once a result fragment is in place, so they are
		// checked before tab() is called.
		TestServer.waitFor(() -> s.findViewById(R.id.viewpager) != null && ((ViewPager) s.findViewById(R.id.viewpager)).getAdapter() != null
				&& tab(s, 0).getExpandableListAdapter().getGroupCount() > 0);
	}

	@Test
	public void opensFromMainWithHintHotWordsAndHistory() {
		// Seven stored words. The front page is expected to show six and to trim the store to
		// "a,b,c,d,e,f".
		app.getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE).edit()
				.putString("search_history_key", "a,b,c,d,e,f,g").commit();
		SearchActivity s = open();
		assertEquals("搜索专辑、节目、主播", box(s).getHint().toString());
		View front = laidOut(s.getWindow().getDecorView(), R.id.frontLayout);
		// The front layout is laid out again on each poll so that rows added later can be found.
		TestServer.waitFor(() -> text(laidOut(front, R.id.frontLayout), "宋朝") != null && text(front, "f") != null);
		assertNull(text(front, "g"));
		assertEquals("a,b,c,d,e,f", history());
	}

	@Test
	public void typingShowsSuggestionsAndTappingOneSearches() {
		SearchActivity s = open();
		View root = s.getWindow().getDecorView();
		// Focus comes before typing because the test expects suggestions to show when the box has
		// focus and text in it.
		box(s).requestFocus();
		box(s).setText("宋");
		TestServer.waitFor(() -> text(laidOut(root, R.id.searchSuggest), "宋朝那些年") != null);
		// While suggestions show, the front page is hidden.
		assertEquals(View.GONE, root.findViewById(R.id.frontLayout).getVisibility());
		tap(text(root, "宋朝那些年"));
		waitForResults(s);
		assertEquals("宋朝那些年", box(s).getText().toString());
		assertEquals(1, rows(s, 1));
		// Emptying the box brings back the start fragment and the front page once queued tasks
		// have run.
		box(s).setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.search_content) instanceof SearchStartFragment);
		assertEquals(View.VISIBLE, root.findViewById(R.id.frontLayout).getVisibility());
	}

	@Test
	public void searchButtonAndKeyboardRunSearchesAndAnEmptyWordOnlyClears() {
		SearchActivity s = open();
		View searchButton = text(s.findViewById(R.id.action_bar), "搜索");
		// A word made only of spaces clears the box and adds nothing to the history.
		box(s).setText("   ");
		searchButton.performClick();
		TestServer.waitFor(() -> box(s).getText().length() == 0);
		TestServer.settle();
		assertNull(history());
		assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.search_content) instanceof SearchStartFragment);
		box(s).setText("宋朝");
		searchButton.performClick();
		waitForResults(s);
		// A single word is stored followed by a comma.
		assertEquals("宋朝,", history());
		// The spaces around the word are trimmed, and the box shows the trimmed word.
		searchByKeyboard(s, " English ");
		TestServer.waitFor(() -> "English".equals(box(s).getText().toString()));
		waitForResults(s);
		assertEquals(1, rows(s, 3));
		// The newest word goes first, and with two words there is no trailing comma.
		assertEquals("English,宋朝", history());
	}

	@Test
	public void historyKeepsNewWordFirstWithFiveOlderAndLeavesAKnownWordInPlace() {
		// Six stored words. A new word goes first and the oldest, "f", is dropped, leaving six.
		app.getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE).edit()
				.putString("search_history_key", "a,b,c,d,e,f").commit();
		SearchActivity s = open();
		searchByKeyboard(s, "宋朝");
		waitForResults(s);
		assertEquals("宋朝,a,b,c,d,e", history());
		// "c" is already stored. The search still runs, as the wait on the result fragment shows,
		// but the history order is unchanged.
		searchByKeyboard(s, "c");
		TestServer.waitFor(() -> s.getSupportFragmentManager().findFragmentById(R.id.search_content) instanceof SearchResultFragment
				&& "c".equals(((SearchResultFragment) s.getSupportFragmentManager().findFragmentById(R.id.search_content)).getSearchWord()));
		assertEquals("宋朝,a,b,c,d,e", history());
	}

	@Test
	public void clearHistoryEmptiesFrontPageAndStore() {
		app.getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE).edit()
				.putString("search_history_key", "夜读,编程").commit();
		SearchActivity s = open();
		View root = s.getWindow().getDecorView();
		TestServer.waitFor(() -> text(laidOut(root, R.id.frontLayout), "编程") != null && text(root, "宋朝") != null);
		laidOut(root, R.id.frontLayout).findViewById(R.id.tv_history_words_clear).performClick();
		// Checked with no wait, so the front page clears its history at once. The stored value
		// becomes "" later.
		assertNull(text(laidOut(root, R.id.frontLayout), "编程"));
		TestServer.waitFor(() -> "".equals(history()));
		// Hot words stay after the clear, and tapping one searches and starts the history again.
		text(laidOut(root, R.id.frontLayout), "宋朝").performClick();
		waitForResults(s);
		assertEquals("宋朝,", history());
	}

	@Test
	public void resultTabsFindAllJumpsToTheTab() {
		SearchActivity s = open();
		searchByKeyboard(s, "旅");
		waitForResults(s);
		ExpandableListView all = tab(s, 0);
		// The all-results tab groups albums, tracks and podcasters. Group 1, the tracks, holds two
		// rows.
		assertEquals(3, all.getExpandableListAdapter().getGroupCount());
		assertNotNull(text(all, "专辑"));
		assertNotNull(text(all, "查看全部1个主播"));
		assertEquals(2, all.getExpandableListAdapter().getChildrenCount(1));
		// The "see all 130" link moves the pager to tab 2, which shows the first page of 20 rows.
		text(all, "查看全部130个节目").performClick();
		assertEquals(2, ((ViewPager) s.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(20, rows(s, 2));
		assertEquals(2, rows(s, 1));
	}

	@Test
	public void pullUpLoadsPagesUntilTheEndToast() {
		SearchActivity s = open();
		searchByKeyboard(s, "夜话");
		waitForResults(s);
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) ((FragmentPagerAdapter)
				((ViewPager) s.findViewById(R.id.viewpager)).getAdapter()).getItem(2).getView().findViewById(R.id.pull_refresh_list_view);
		// n takes the values 40, 60, 80 and 100. Each pull-up is expected to add 20 rows, and the
		// test waits for that count and for the refresh to end before pulling again.
		for (int n = 40; n <= 100; n += 20) {
			pull.setRefreshing();
			int expected = n;
			TestServer.waitFor(() -> rows(s, 2) == expected && !pull.isRefreshing());
		}
		// A pull after 100 rows adds nothing and ends with the bottom toast.
		pull.setRefreshing();
		TestServer.waitFor(() -> !pull.isRefreshing());
		assertEquals(app.getString(R.string.pull_to_refresh_bottom), ShadowToast.getTextOfLatestToast());
		assertEquals(100, rows(s, 2));
	}

	@Test
	public void opensAnAlbumPlaysATrackAndOpensAPodcaster() {
		SearchActivity s = open();
		searchByKeyboard(s, "旅");
		waitForResults(s);
		ExpandableListView all = tab(s, 0);
		View album = text(all, "旅途夜话");
		// getPositionForView gives the row's flat list position, which is what performItemClick
		// needs.
		all.performItemClick(album, all.getPositionForView(album), 0);
		assertEquals(AlbumTrackListActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		View track = text(all, "旅途夜话 第1期");
		all.performItemClick(track, all.getPositionForView(track), 0);
		assertEquals(PlayerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		Intent play = shadowOf(s).getNextStartedService();
		// Other services may start first, so the queue is drained until the "action_start" intent.
		while (!"action_start".equals(play.getAction())) {
			play = shadowOf(s).getNextStartedService();
		}
		assertEquals("旅途夜话 第1期", ((Track) play.getSerializableExtra("play_track")).getTitle());
		View podcaster = text(all, "背包客小北");
		all.performItemClick(podcaster, all.getPositionForView(podcaster), 0);
		Intent home = shadowOf(s).getNextStartedActivity();
		assertEquals(PodcastHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(105L, home.getLongExtra("extra_podcaster_id", 0));
	}

	@Test
	public void failedSearchShowsRetryThatSearchesAgain() {
		SearchActivity s = open();
		// a search asks for the hot words first; offline it goes on with those cached when the page loaded them
		TestServer.waitFor(() -> text(laidOut(s.getWindow().getDecorView(), R.id.frontLayout), "宋朝") != null);
		// Sends API requests to port 1 on the local host, so the search fails and the retry button
		// appears.
		System.setProperty("lannorix.api.host", "127.0.0.1:1");
		searchByKeyboard(s, "古典");
		TestServer.waitFor(() -> s.findViewById(R.id.btnEmpty) != null && s.findViewById(R.id.btnEmpty).isShown());
		// The server is started again before the retry, so the retried search gets results.
		TestServer.start();
		s.findViewById(R.id.btnEmpty).performClick();
		waitForResults(s);
		assertEquals(1, rows(s, 1));
	}

	@Test
	public void aWordWithNoHitsShowsTheEmptyViewWithHotWords() {
		SearchActivity s = open();
		searchByKeyboard(s, "zzqxw");
		// With no hits the result fragment still shows, with hot words in its empty view, and tab
		// 0 has no groups.
		TestServer.waitFor(() -> s.getSupportFragmentManager().findFragmentById(R.id.search_content) instanceof SearchResultFragment
				&& text(laidOut(s.getWindow().getDecorView(), R.id.search_content), "宋朝") != null);
		assertEquals(0, tab(s, 0).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void cancelLeavesSearch() {
		SearchActivity s = open();
		// The cancel control is the first child of the action bar's first child.
		ViewGroup left = (ViewGroup) ((ViewGroup) s.findViewById(R.id.action_bar)).getChildAt(0);
		left.getChildAt(0).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void sharedTextIsSearchedAtOnce() {
		// An ACTION_SEND intent with EXTRA_TEXT is searched as soon as the screen opens, and the
		// word is stored in the history.
		Intent send = new Intent(Intent.ACTION_SEND).setClass(app, SearchActivity.class).putExtra(Intent.EXTRA_TEXT, "古典");
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, send).setup().get();
		waitForResults(s);
		assertEquals("古典", box(s).getText().toString());
		assertEquals("古典,", history());
	}

	@Test
	public void sharedStyledTextIsSearchedAsItsWords() {
		SpannableString styled = new SpannableString("古典");
		styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The text is styled, and the box is expected to hold just its plain characters.
		Intent send = new Intent(Intent.ACTION_SEND).setClass(app, SearchActivity.class).putExtra(Intent.EXTRA_TEXT, styled);
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, send).setup().get();
		waitForResults(s);
		assertEquals("古典", box(s).getText().toString());
	}
}
