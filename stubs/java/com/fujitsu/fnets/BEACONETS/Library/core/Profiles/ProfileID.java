/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.core.Profiles;

public class ProfileID {

	private final int identifier1;
	private final int identifier2;
	private final int identifier3;

	public ProfileID(int identifier1, int identifier2, int identifier3) {
		this.identifier1 = identifier1;
		this.identifier2 = identifier2;
		this.identifier3 = identifier3;
	}

	public int getIdentifier1() {
		return identifier1;
	}

	public int getIdentifier2() {
		return identifier2;
	}

	public int getIdentifier3() {
		return identifier3;
	}
}
