/*
 * Opens the channel screen, waits for the pager pages built from the server's channel data, and
 * taps an item on the first page. It then checks that the started sub-classify screen received the
 * tapped Category.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ChannelActivity;
import com.lannorix.fm.activity.SecondClassifyActvity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void channelPagesComeFromTheServerAndATappedClassifyOpensItsSubClassifies() {
		ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The adapter count alone does not mean a page view exists yet, so the wait also needs the
		// pager to have a child before `getChildAt(0)` is called.
		TestServer.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		GridView page = (GridView) pager.getChildAt(0);
		assertEquals(2, page.getAdapter().getCount());
		// Position 1 is the second classify on the page, and the server serves it with id 2.
		page.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SecondClassifyActvity.class.getName(), next.getComponent().getClassName());
		Category classify = (Category) next.getSerializableExtra("EXTRA_CLASSIFY");
		assertEquals(2, classify.getId());
		assertEquals("科技", classify.getTitle());
	}
}
