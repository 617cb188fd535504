/*
 * Starts the second-level classify screen with a Category in "EXTRA_CLASSIFY" and checks that the
 * title bar shows its title. It then waits for three list rows, taps position 0, and checks that
 * the started ClassifyActivity gets a Category that keeps the parent id 1 and carries the tapped
 * subcategory's id 11 and title.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ClassifyActivity;
import com.lannorix.fm.activity.SecondClassifyActvity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondClassifyActvityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void listsTheSubClassifiesAndATappedOneOpensItsAlbumList() {
		Category classify = new Category();
		classify.setId(1);
		classify.setTitle("人文");
		Intent intent = new Intent().putExtra("EXTRA_CLASSIFY", classify);
		SecondClassifyActvity a = Robolectric.buildActivity(SecondClassifyActvity.class, intent).setup().get();
		assertEquals("人文", ((TextView) a.findViewById(R.id.title_bar_title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lv_channel);
		// This list has no header, so position 0 below is the first subcategory.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassifyActivity.class.getName(), next.getComponent().getClassName());
		Category sub = (Category) next.getSerializableExtra("EXTRA_CLASSIFY");
		// The parent id is carried over and the subcategory id is added to it.
		assertEquals(1, sub.getId());
		assertEquals(11, sub.getSubcategoryId());
		assertEquals("历史", sub.getTitle());
	}
}
