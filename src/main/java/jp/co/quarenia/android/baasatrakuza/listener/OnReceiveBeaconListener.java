package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.model.BeaconInfo;

/**
 * iBeacon検索完了リスナー
 * 
 */
public interface OnReceiveBeaconListener {

	/**
	 * iBeaconを探索されたときに呼び出します。<br />
	 * iBeaconを探索されたときに呼び出します。
	 * 
	 * @param iBeacon
	 *            iBeaconインスタンス
	 */
	void onReceiveBeacon(BeaconInfo iBeacon);
}
