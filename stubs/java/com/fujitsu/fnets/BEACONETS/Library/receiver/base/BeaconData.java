/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 * No beacon data is ever received here, so this type holds none.
 */
package com.fujitsu.fnets.BEACONETS.Library.receiver.base;

import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileCode;

public class BeaconData {

	public long getBeaconID() {
		return 0;
	}

	public double getRSSI() {
		return 0;
	}

	public ProfileCode getProfileCode() {
		return null;
	}

	public Object getProfile() {
		return null;
	}
}
