package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 文字列登録リスナー
 * 
 */
public interface OnRegistPushDeviceTokenListener {

	/**
	 * 登録処理時に呼び出す
	 * 
	 * @param entryId
	 *            登録された文字列
	 * @param status
	 *            ステータスコード
	 */
	void onRegistPushDeviceToken(String entryId, RKZResponseStatus status);

}
