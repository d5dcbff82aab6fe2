package jp.co.quarenia.android.baasatrakuza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts the app: opens the screen named by -Dscreen (default ApplicationActivity), presses the
 * buttons named by -Dpress in order, and prints what the screen shows after each step.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Counts toasts already printed, so each toast is printed once, at the step that raised it.
	 */
	private int toastsShown;

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String screen = System.getProperty("screen", "ApplicationActivity");
		Activity activity = Screens.open((Class<Activity>) Class.forName(getClass().getPackage().getName() + "." + screen));
		activity = show("open " + screen, activity);
		// With -Dpress unset, the split gives one empty id, which the trim check skips.
		for (String id : System.getProperty("press", "").split(",")) {
			if (!id.trim().isEmpty()) {
				Screens.press(activity, id.trim());
				activity = show("press " + id.trim(), activity);
			}
		}
	}

	/** Prints what the screen shows; a screen it started is opened and shown instead. */
	private Activity show(String step, Activity activity) throws Exception {
		// A started screen with a component is opened and followed. An implicit intent has no
		// screen to open, so only its action is printed.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null && started.getComponent() != null) {
			activity = Screens.start(started);
		}
		System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
		if (started != null && started.getComponent() == null) {
			System.out.println("[started] " + started.getAction());
		}
		for (String text : Screens.texts(activity)) {
			System.out.println(text);
		}
		List<String> toasts = Screens.toasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			System.out.println("[toast] " + toasts.get(toastsShown));
		}
		return activity;
	}
}
