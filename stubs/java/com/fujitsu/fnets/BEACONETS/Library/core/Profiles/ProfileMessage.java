/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 * No beacon data is ever received here, so this type holds none.
 */
package com.fujitsu.fnets.BEACONETS.Library.core.Profiles;

public class ProfileMessage {

	public String getTitle() {
		return null;
	}

	public String getBody() {
		return null;
	}
}
