/*
 * Collects every Bluetus found by the BLE library receiver into a list that callers read with
 * getReceivedBluetusList and empty with clearReceivedBluetusList.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.erii.bluetus.ble.library.BleReceive;
import jp.co.quarenia.android.baasatrakuza.model.Bluetus;

/**
 * BLE用Bluetus受信クラス.
 */
class BluetusBleReceive extends BleReceive {

	/**
	 * 受信したbeaconデータ.
	 */
	private List<Bluetus> receivedBluetusList;

	BluetusBleReceive(Context context) {
		// 拡張キーでレシーバを初期化する
		super(context, Preference.getInstance().getEnabledSdkLicenseKey(context));
		receivedBluetusList = new ArrayList<Bluetus>(0);
	}

	/**
	 * データ受信時の処理.
	 * 
	 * @param info 受信情報
	 */
	@Override
	public void discoveredMsg(String[] info) {
		// The ID comes from info[11] and the RSSI from info[3]; a non-numeric info[3] makes
		// parseInt throw NumberFormatException.
		Bluetus receivedBluetus =
				new Bluetus(info[11], Integer.parseInt(info[3]));
		receivedBluetusList.add(receivedBluetus);
	}

	/**
	 * 受信beaconデータの取得.
	 * 
	 * @return 受信beaconデータ
	 */
	List<Bluetus> getReceivedBluetusList() {
		// Returns the live list, so later adds and clears show through to the caller.
		return receivedBluetusList;
	}

	/**
	 * 受信beaconデータのクリア.
	 */
	void clearReceivedBluetusList() {
		this.receivedBluetusList.clear();
	}

}
