/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.core.Profiles;

public enum ProfileCode {
	URL,
	Message,
	FreeFormat,
	ID,
	WLANConnection
}
