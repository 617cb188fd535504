/*
 * Boots one activity under Robolectric and follows the screens it opens, advancing the main looper
 * in 100 ms steps for launch.seconds seconds. The activity is either the one named by
 * launch.activity, with typed extras from launch.extras, or the package's launch intent. A stack
 * of {activity, starting intent, request code} entries tracks the screens. Each step handles at
 * most one of these: pushing a newly started activity, popping a finishing top and returning its
 * result, or tapping the next view named in launch.clicks. Commands started for the player service
 * are passed to the service the Application bound. At the end the topmost unfinished screen's view
 * tree is printed and drawn to a PNG.
 */
package com.lannorix.fm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Runs the app under Robolectric for {@link Launcher}; follows each screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

	@Test
	public void run() throws Exception {
		Intent intent;
		// An empty property means no activity is named, and the package's launch intent is used
		// instead.
		String name = System.getProperty("launch.activity", "");
		if (!name.isEmpty()) {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			String extras = System.getProperty("launch.extras", "");
			// An empty launch.extras splits into one empty pair. That pair has no '=' and is
			// skipped, as is any pair that starts with '=' (eq == 0).
			for (String pair : extras.split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					// a value may carry its type: key=int:3, key=long:3, key=boolean:true
					String key = pair.substring(0, eq), value = pair.substring(eq + 1);
					// The substring offsets 4, 5 and 8 are the lengths of "int:", "long:" and
					// "boolean:". For example, "count=int:3" puts the Integer 3 under "count". A
					// value that does not parse throws and fails the run.
					if (value.startsWith("int:")) {
						intent.putExtra(key, Integer.parseInt(value.substring(4)));
					} else if (value.startsWith("long:")) {
						intent.putExtra(key, Long.parseLong(value.substring(5)));
					} else if (value.startsWith("boolean:")) {
						intent.putExtra(key, Boolean.parseBoolean(value.substring(8)));
					} else {
						// Any other value, including one with an unknown prefix such as "float:1",
						// is stored as a String.
						intent.putExtra(key, value);
					}
				}
			}
		} else {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		}
		// Entry layout: [0] the Activity, [1] the Intent that started it, [2] its request code, or
		// -1 when no caller waits for a result. The first screen gets -1.
		java.util.Deque<Object[]> stack = new java.util.ArrayDeque<>();
		stack.push(new Object[] {start(intent), intent, -1});
		// The list is wrapped in an ArrayList because clicks are removed from its head, and the
		// fixed-size Arrays.asList view does not support remove. An empty property leaves [""],
		// which the check below treats as no clicks.
		java.util.List<String> clicks = new java.util.ArrayList<>(java.util.Arrays.asList(
				System.getProperty("launch.clicks", "").split(",")));
		// With the default of 8 seconds the loop runs 80 steps.
		long seconds = Long.getLong("launch.seconds", 8);
		for (long t = 0; t < seconds * 10; t++) {
			// The real sleep gives work on other threads wall time, while idleFor advances the
			// main looper's clock by the same 100 ms.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Activity top = (Activity) stack.peek()[0];
			// as Android does, a command started for the player service reaches the one the Application bound
			Intent command;
			// Every queued service start is drained here. Intents for other services are dropped.
			while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (command.getComponent() != null && com.lannorix.fm.business.player.NewPlayerService.class.getName().equals(command.getComponent().getClassName())) {
					com.lannorix.fm.LannoRixApplication.getInstance().getPlayerBinder().getService().onStartCommand(command, 0, 0);
				}
			}
			// Only one started activity is taken per step. Any others stay queued for later steps.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
				// The request code is taken only when the head of top's for-result queue is the
				// same launch as next (filterEquals ignores extras). Otherwise it is -1 and no
				// result is returned later.
				int requestCode = forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1;
				// The continue skips the finish and click checks, so the new screen gets a looper
				// step before anything acts on it.
				stack.push(new Object[] {start(next), next, requestCode});
				continue;
			}
			// The bottom entry is never popped, so stack.peek() always has a screen.
			if (top.isFinishing() && stack.size() > 1) {
				Object[] done = stack.pop();
				Activity caller = (Activity) stack.peek()[0];
				// Here top is the screen just popped (done[0]). Its result reaches the caller only
				// if it was started for a result and the caller is not finishing itself.
				if ((Integer) done[2] >= 0 && !caller.isFinishing()) {
					shadowOf(caller).receiveResult((Intent) done[1], shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				continue;
			}
			if (!clicks.isEmpty() && !clicks.get(0).isEmpty()) {
				// An unknown name gives id 0 and no view. The click then stays at the head and
				// blocks every later click.
				int id = top.getResources().getIdentifier(clicks.get(0), "id", top.getPackageName());
				View view = id == 0 ? null : top.findViewById(id);
				// a tap lands on the nearest view that handles it, as a touch does
				while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				// A view that is not shown keeps its click at the head, and the click is retried
				// on the next step.
				if (view != null && view.isShown()) {
					System.out.println("click: " + clicks.remove(0));
					view.performClick();
				}
			}
		}
		// The deque iterates from the most recently pushed entry down. The first entry that is not
		// finishing wins, and the top entry is the fallback.
		Activity activity = (Activity) stack.peek()[0];
		// a finished screen under the last one started leaves the last one showing
		for (Object[] entry : stack) {
			if (!((Activity) entry[0]).isFinishing()) {
				activity = (Activity) entry[0];
				break;
			}
		}
		System.out.println("activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root, 0);
		// The default path is relative to the working directory.
		screenshot(root, new File(System.getProperty("launch.screenshot", "target/screenshot.png")));
	}

	/**
	 * The intent must name a component whose class loads on this class path. setup() takes the
	 * activity through create, start and resume, and makes it visible.
	 */
	private Activity start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("start: " + type.getName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	private void print(View view, int depth) {
		// INVISIBLE and GONE views are left out together with their whole subtrees.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append("  ");
		}
		line.append(view.getClass().getSimpleName());
		// Resource ids carry a nonzero package byte in their top 8 bits (for example 0x7f0a0012
		// >>> 24 = 0x7f). Ids without one are not looked up. If the lookup fails, the raw number
		// is printed instead.
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		// Only a TextView with non-empty text gets its text appended, in quotes.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth + 1);
			}
		}
	}

	private void screenshot(View root, File file) throws Exception {
		// The 480×800 fallback covers a decor view that has not been laid out to a nonzero size.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// getAbsoluteFile is needed because a bare name such as "shot.png" has a null parent,
		// which would make mkdirs throw.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
