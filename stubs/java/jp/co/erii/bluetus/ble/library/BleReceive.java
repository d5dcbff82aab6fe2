/*
 * Stand-in for the Bluetus receiver library (not served by any registry). It drives no
 * Bluetooth radio, so a search here discovers nothing and discoveredMsg is never called.
 */
package jp.co.erii.bluetus.ble.library;

import android.content.Context;
import android.content.pm.PackageManager;

public class BleReceive {

	private final Context context;

	public BleReceive(Context context, String licenseKey) {
		this.context = context;
	}

	/** Whether this device can use the BLE receiver. */
	public boolean checkBleLibrary() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/** Called with the fields of each received message. */
	public void discoveredMsg(String[] info) {
	}

	public void startLeScan() {
	}

	public void stopLeScan() {
	}

	public void releaseBleReceive() {
	}
}
