package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ビーコン接触履歴追加処理完了リスナー
 * 
 */
public interface OnAddDetectBeaconContactListener {

	/**
	 * ビーコン接触履歴追加処理完了時に呼び出す
	 * 
	 * @param dataKey
	 *            ビーコン接触履歴のキー
	 * @param status
	 *            ステータスコード
	 */
	void onAddDetectBeaconContact(String dataKey, RKZResponseStatus status);
}
