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

/** Runs the app under Robolectric for {@link Launcher}; follows each screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

	@Test
	public void run() throws Exception {
		Intent intent;
		String name = System.getProperty("launch.activity", "");
		if (!name.isEmpty()) {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			String extras = System.getProperty("launch.extras", "");
			for (String pair : extras.split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		} else {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		}
		Activity activity = start(intent);
		long seconds = Long.getLong("launch.seconds", 8);
		for (long t = 0; t < seconds * 10; t++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				activity = start(next);
			}
		}
		System.out.println("activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root, 0);
		screenshot(root, new File(System.getProperty("launch.screenshot", "target/screenshot.png")));
	}

	private Activity start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("start: " + type.getName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	private void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append("  ");
		}
		line.append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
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
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
