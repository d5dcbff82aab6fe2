/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.receiver.base;

import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileCode;

public class BeaconData {

	private final long beaconID;
	private final double rssi;
	private final ProfileCode profileCode;
	private final Object profile;

	public BeaconData(long beaconID, double rssi, ProfileCode profileCode, Object profile) {
		this.beaconID = beaconID;
		this.rssi = rssi;
		this.profileCode = profileCode;
		this.profile = profile;
	}

	public long getBeaconID() {
		return beaconID;
	}

	public double getRSSI() {
		return rssi;
	}

	public ProfileCode getProfileCode() {
		return profileCode;
	}

	public Object getProfile() {
		return profile;
	}
}
