package com.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.application.MyApplication;
import com.example.kongzhifu.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app as its host would under Robolectric, against the backend stand-in started
 * in-process and seeded anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start();
		}
		backend.reset();
		ShadowChoreographer.setPaused(false);
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Logs in as the seed merchant, as LoginingActivity leaves it. */
	protected static void loggedIn() {
		app().setUsername("merchant");
		app().setPassword("123456");
		app().setLogin(true);
	}

	/** Sends a call to the stand-in as the seed merchant, for a test's set-up; the reply's code and body. */
	protected static String call(String query) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT
				+ "/APIFolder/Interface.aspx?username=merchant&password=123456&key=" + Backend.KEY + "&client=1&" + query)
				.openConnection();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		return connection.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Makes an order of the seed merchant through a channel; its id. */
	protected static String order(String channel, String bank, String money) throws Exception {
		return call("type=Pay&ChannelId=" + channel + "&payItem=" + bank + "&remark=&gold=" + money).substring(4).replaceAll("\\D", "");
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the activity that the given one started last, as the host would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The first WebView in a view tree, null when there is none. */
	protected static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}


	/** Checks a state radio (0: none) and searches; the number of rows listed. */
	protected static int search(Activity activity, int listId, int radio) {
		if (radio != 0) {
			((RadioButton) activity.findViewById(radio)).setChecked(true);
		}
		ListView list = (ListView) activity.findViewById(listId);
		list.setAdapter(null);
		click(activity, R.id.search);
		waitUntil(() -> list.getAdapter() != null);
		return list.getAdapter().getCount();
	}

	protected static void idle() {
		if (ShadowChoreographer.isPaused()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the network reply has shown, within ten seconds. */
	protected static void waitUntil(BooleanSupplier shown) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (shown.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
