/*
 * Opens the classify screen with a Category extra holding a category id and a sub-category id. It
 * then waits until the list holds the two albums of that sub-classify, counted without header and
 * footer rows. One test taps an album and checks the album screen opens with it. The other taps
 * the row after the last album and checks that nothing opens.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.AlbumActivity;
import com.lannorix.fm.activity.ClassifyActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void listsTheSubClassifysAlbumsAndATappedOneOpensTheAlbum() {
		Category classify = new Category();
		classify.setId(1);
		// Sub-category 11 narrows the category's three albums down to the two the waits expect.
		classify.setSubcategoryId(11);
		classify.setTitle("历史");
		Intent intent = new Intent().putExtra("EXTRA_CLASSIFY", classify);
		ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		assertEquals("历史", ((TextView) a.findViewById(R.id.title_bar_title)).getText().toString());
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// the classify's category has three albums, two of them in this sub-classify
		TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// The album at position 1 is read from the list itself, so the check does not rely on the
		// order in which the server returns albums.
		Album first = (Album) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getId(), ((Album) next.getSerializableExtra("EXTRA_DATA_ALBUM")).getId());
	}

	@Test
	public void tappingTheLoadMoreRowBelowTheLastAlbumOpensNoAlbum() {
		Category classify = new Category();
		classify.setId(1);
		classify.setSubcategoryId(11);
		classify.setTitle("历史");
		ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("EXTRA_CLASSIFY", classify)).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// Header count plus 2 albums is the position just past the last album, the load-more row.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
