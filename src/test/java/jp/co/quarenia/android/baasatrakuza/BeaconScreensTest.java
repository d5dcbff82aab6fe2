/*
 * Opens the beacon screen on an initialized client with no beacon keys stored, presses both its
 * buttons, and checks that no service starts, no receiver is set, no view is added and no Bluetus
 * client exists.
 */
package jp.co.quarenia.android.baasatrakuza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;

/** The beacon screens open with their layouts and stay behind their licence checks. */
@RunWith(RobolectricTestRunner.class)
public class BeaconScreensTest {

	@Test
	public void withNoKeysStoredTheBeaconScreenStartsNoServiceAndNoReceiver() throws Exception {
		Screens.initialize(Define.TEST_TENANT_KEY);
		BeaconFnetsActivity activity = Robolectric.setupActivity(BeaconFnetsActivity.class);
		LinearLayout contents = activity.findViewById(R.id.contents2);

		activity.findViewById(R.id.button).performClick();
		activity.findViewById(R.id.button1).performClick();

		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// The receiver is read by reflection; null means pressing the button registered none.
		assertNull(ReflectionHelpers.getField(RKZClient.getInstance().getBeaconReceiverClient(), "beaconetsReceiver"));
		// An empty contents2 means no detected-beacon row was added.
		assertEquals(0, contents.getChildCount());
		assertNull(RKZClient.getInstance().getBluetusServiceClient());
	}
}
