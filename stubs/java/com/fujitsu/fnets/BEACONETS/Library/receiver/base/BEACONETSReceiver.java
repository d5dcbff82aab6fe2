/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.receiver.base;

import android.content.Context;

public abstract class BEACONETSReceiver {

	protected BEACONETSReceiver(Context context) {
	}

	/** The library's licence check: this stand-in refuses every password. */
	public boolean addAuthPassword(String password) {
		return false;
	}

	public void registerInterface(IBEACONETSReceiver receiverInterface) {
	}

	public void startScanning() {
	}

	public void stopScanning() {
	}
}
