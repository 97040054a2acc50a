package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part under Robolectric. It starts the launcher activity that the
 * manifest names, runs the main looper past the welcome, saves a PNG of each screen shown under
 * target/screens and prints the activity on top.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		save(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		save(activity);
		System.out.println("On top: " + activity.getClass().getName());
	}

	static void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
