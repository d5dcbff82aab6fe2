/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.core.Profiles;

public class ProfileFreeFormat {

	private final byte[] freeFormat;

	public ProfileFreeFormat(byte[] freeFormat) {
		this.freeFormat = freeFormat;
	}

	public byte[] getFreeFormat() {
		return freeFormat;
	}
}
