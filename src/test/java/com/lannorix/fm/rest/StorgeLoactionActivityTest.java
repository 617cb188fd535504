/*
 * Tests the download-location screen. setUp saves the phone as the location before each test.
 * chooseCardAndSave opens the screen, checks that the phone button is preselected, switches to the
 * card, and clicks Save. One test reads the card's free-space label with no card present. Another
 * checks that saving the card stores the choice and closes the screen. The last writes a file into
 * the phone's tracks folder, then expects a toast, the phone setting kept and the screen still
 * open.
 */
package com.lannorix.fm.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.StorgeLoactionActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StorgeLoactionActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
		AppSettings.setExternalStorageEnabled(false); // downloads go to the phone
	}

	/** Opens the screen, checks the card and taps Save. */
	private static StorgeLoactionActivity chooseCardAndSave() {
		StorgeLoactionActivity a = Robolectric.buildActivity(StorgeLoactionActivity.class).setup().get();
		RadioButton phone = (RadioButton) a.findViewById(R.id.phone_Card);
		// The preselected button follows the setting that setUp saved.
		assertTrue(phone.isChecked());
		a.findViewById(R.id.out_Card).performClick();
		// Picking the card unchecks the phone button, so the two act as one choice.
		assertFalse(phone.isChecked());
		ArrayList<View> save = new ArrayList<View>();
		// Save is found by its visible text inside the header.
		a.findViewById(R.id.header).findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
		save.get(0).performClick();
		return a;
	}

	@Test
	public void withoutACardItsFreeSpaceReadsZero() {
		StorgeLoactionActivity a = Robolectric.buildActivity(StorgeLoactionActivity.class).setup().get();
		assertEquals("(剩余0 KB)", ((TextView) a.findViewById(R.id.out_sd_size)).getText().toString());
	}

	@Test
	public void choosingTheCardStoresTheChoiceDownloadsRead() {
		StorgeLoactionActivity a = chooseCardAndSave();
		assertTrue(AppSettings.isExternalStorageEnabled());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theCardIsRefusedWhenTheDownloadsDoNotFitThere() throws Exception {
		// The file goes into the phone tracks folder that getPhoneTracksDir names. mkdirs makes
		// the folder if it is not there.
		File dir = new File(AppSettings.getInstance().getPhoneTracksDir());
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "1.mp3"))) {
			out.write(new byte[1024]); // no card is mounted here: no room at all
		}
		StorgeLoactionActivity a = chooseCardAndSave();
		assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
		// When saving is refused, the stored choice stays on the phone and the screen stays open.
		assertFalse(AppSettings.isExternalStorageEnabled());
		assertFalse(a.isFinishing());
	}
}
