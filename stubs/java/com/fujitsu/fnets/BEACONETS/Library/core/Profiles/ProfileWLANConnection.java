/*
 * Stand-in for the BEACONETS receiver library (not served by any registry). It drives no
 * Bluetooth radio: it finds no beacons, and it accepts no licence password.
 */
package com.fujitsu.fnets.BEACONETS.Library.core.Profiles;

public class ProfileWLANConnection {

	private final String ssid;
	private final String securityKey;
	private final String url;

	public ProfileWLANConnection(String ssid, String securityKey, String url) {
		this.ssid = ssid;
		this.securityKey = securityKey;
		this.url = url;
	}

	public String getSSID() {
		return ssid;
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public String getURL() {
		return url;
	}
}
