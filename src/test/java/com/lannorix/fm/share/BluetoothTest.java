/*
 * Drives the car FM setup screen the way the recommend screen launches it: openSetup clicks the
 * carBluetooth view, checks that the started intent names SetChannelActivity, and builds that
 * activity from the same intent. Each test fixes the default adapter's enabled state before
 * openSetup, because the setup screen acts on it as it is created. With Bluetooth on, a search
 * ends with only the no-device layout shown. With it off, the screen asks at once to enable
 * Bluetooth and finishes when that request is cancelled.
 */
package com.lannorix.fm.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.BluetoothRecommendActivity;
import com.lannorix.fm.activity.SetChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The car FM setup as the 车听宝 page opens it, on the Bluetooth SDK stand-in (no speaker answers). */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	private static SetChannelActivity openSetup() {
		BluetoothRecommendActivity intro = Robolectric.buildActivity(BluetoothRecommendActivity.class).setup().get();
		intro.findViewById(R.id.carBluetooth).performClick();
		// getNextStartedActivity consumes the intent the click recorded; building the setup screen
		// from that same intent passes on whatever extras the recommend screen put into it.
		Intent setup = shadowOf(intro).getNextStartedActivity();
		assertEquals(SetChannelActivity.class.getName(), setup.getComponent().getClassName());
		return Robolectric.buildActivity(SetChannelActivity.class, setup).setup().get();
	}

	@Test
	public void searchWithBluetoothOnFindsNoSpeaker() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		SetChannelActivity setup = openSetup();
		setup.findViewById(R.id.search).performClick();
		// Idling runs the search's posted work, so the three visibility checks see its final state
		// rather than the state just after the click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, setup.findViewById(R.id.noDeviceLayout).getVisibility());
		assertEquals(View.GONE, setup.findViewById(R.id.deviceListView).getVisibility());
		assertEquals(View.GONE, setup.findViewById(R.id.findCarLayout).getVisibility());
	}

	@Test
	public void bluetoothOffAsksToTurnItOnAndDecliningCloses() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		SetChannelActivity setup = openSetup();
		ShadowActivity.IntentForResult ask = shadowOf(setup).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// receiveResult delivers the cancellation synchronously, which is why isFinishing can be
		// checked on the very next line.
		shadowOf(setup).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertTrue(setup.isFinishing());
	}
}
