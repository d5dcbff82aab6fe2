package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.model.Bluetus;

/**
 * Bluetus受信完了リスナー
 * 
 */
public interface OnReceivedBluetusListener {

	/**
	 * Bluetusを受信されたときに呼び出します。<br />
	 * Bluetusを受信されたときに呼び出します。
	 * 
	 * @param bluetusList
	 *            Bluetusインスタンス
	 */
	void onReceivedBluetus(List<Bluetus> bluetusList);
}
