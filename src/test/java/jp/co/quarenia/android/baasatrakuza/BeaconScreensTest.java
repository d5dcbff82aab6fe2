package jp.co.quarenia.android.baasatrakuza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.LinearLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class BeaconScreensTest {

	@Test
	public void beaconScreenStaysBehindItsLicenceChecks() {
		BeaconFnetsActivity activity = Robolectric.setupActivity(BeaconFnetsActivity.class);
		LinearLayout contents = activity.findViewById(R.id.contents2);
		assertNotNull(contents);

		activity.findViewById(R.id.button).performClick();
		activity.findViewById(R.id.button1).performClick();

		Application app = RuntimeEnvironment.getApplication();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, contents.getChildCount());
	}
}
