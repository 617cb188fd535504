package com.lannorix.fm.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.util.DeepLinkRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ProbeTest {
	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = ""; try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { id = "" + v.getId(); }
		if (v instanceof TextView || !id.isEmpty()) System.out.println("D " + ind + v.getClass().getSimpleName() + " #" + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + " h=" + v.getHeight() + (v.hasOnClickListeners() ? " CLICK" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
	}
	@Test
	public void probe() throws Exception {
		TestServer.start();
		for (String link : System.getProperty("probe.links", "").split(" ")) {
			System.out.println("==== " + link);
			try {
				DeepLinkRouter.handleDeepLink(Robolectric.buildActivity(Activity.class).setup().get(), link.replace("PORT", "" + TestServer.start().port()), "T");
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				System.out.println("intent " + i);
				if (i == null) continue;
				Activity a = DiscoveryTest.start(i);
				for (int k = 0; k < 30; k++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
				dump(a.getWindow().getDecorView(), "");
				Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				System.out.println("then " + n);
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
	}
}
