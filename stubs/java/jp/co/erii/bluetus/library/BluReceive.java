/*
 * Stand-in for the Bluetus receiver library (not served by any registry). It drives no
 * Bluetooth radio, so a search here discovers nothing and discoveredMsg is never called.
 */
package jp.co.erii.bluetus.library;

import android.content.Context;

public class BluReceive {

	public BluReceive(Context context, String organization) {
	}

	/** Called with the fields of each received message. */
	public void discoveredMsg(String[] info) {
	}

	/** Called when a search ends. */
	public void searchStop() {
	}

	/** Searches for the given seconds; with no radio the search ends at once with nothing found. */
	public void searchStart(int seconds, int count) {
		searchStop();
	}

	public void releaseBluReceive() {
	}
}
