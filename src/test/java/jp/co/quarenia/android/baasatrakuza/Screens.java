package jp.co.quarenia.android.baasatrakuza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * Does the host's part for the sample screens under Robolectric: starts the backend
 * replacement, opens a screen, presses its buttons and lets the SDK's callbacks come back.
 */
final class Screens {

	private Screens() {
	}

	/**
	 * Clears the SDK's initialization before the first screen opens, so each test starts
	 * uninitialized. Backend.start starts the server only once per process, and settle lets
	 * callbacks begun during setup finish before returning.
	 */
	static <T extends Activity> T open(Class<T> screen) throws Exception {
		reset();
		Backend.start();
		T activity = Robolectric.setupActivity(screen);
		settle();
		return activity;
	}

	/** Presses a button by its id name. */
	static void press(Activity activity, String id) {
		// An id name the package does not define resolves to 0, which finds no view, so the click
		// fails with a NullPointerException.
		activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
		settle();
	}

	/** Forgets the SDK's initialization, as a new process of the app would. */
	static void reset() {
		// The private static field is named only as a string, so renaming it in RKZClient breaks
		// this at run time, not at compile time.
		ReflectionHelpers.setStaticField(RKZClient.class, "appContext", null);
	}

	/** Initializes the SDK against the backend replacement; returns the callback's status. */
	static RKZResponseStatus initialize(String tenantKey) throws Exception {
		Backend.start();
		// A one-element array lets the lambda store the status. It stays null if the callback has
		// not run by the time settle gives up.
		final RKZResponseStatus[] result = new RKZResponseStatus[1];
		RKZClient.getInstance().initialize(RuntimeEnvironment.getApplication(), tenantKey, (ok, status) -> result[0] = status);
		settle();
		return result[0];
	}

	/** Posts a body to the backend replacement; returns "code location body". */
	static String post(String path, String contentType, String body, String... header) throws Exception {
		// The port is fixed here, while Backend reads backend.port, so the two must agree.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18080/" + path).openConnection();
		// Not following redirects keeps a 303 and its Location visible to the caller.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		// Headers come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < header.length; i += 2) {
			connection.setRequestProperty(header[i], header[i + 1]);
		}
		connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// For a code of 400 or more, getInputStream throws instead of returning the body. A
		// missing Location appears as "null", so a 200 page reads "200 null <html>".
		int code = connection.getResponseCode();
		return code + " " + connection.getHeaderField("Location") + " "
				+ new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Opens the screen an explicit intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// The intent must name its component; an implicit intent fails with a NullPointerException
		// here.
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the main looper run until no SDK connection is left running, for 15 seconds at most. */
	static void settle() {
		long end = System.currentTimeMillis() + 15000;
		// Returns only after three quiet rounds in a row, about 60 ms apart, because a connection
		// thread can start after a looper task runs. After 15 seconds it returns without failing.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= thread.isAlive() && thread.getClass().getName().startsWith("jp.co.quarenia.android.baasatrakuza.client.");
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** The texts the screen shows, buttons left out. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.findViewById(android.R.id.content), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A Button is a TextView, so buttons are left out explicitly. Empty texts are skipped, and
		// the order is depth-first.
		if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Every toast shown so far. */
	static List<String> toasts() {
		List<String> toasts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// Reads the shadow's "text" field by reflection. A toast without one gives "null", and
			// the list covers every toast since the application started.
			toasts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text")));
		}
		return toasts;
	}
}
