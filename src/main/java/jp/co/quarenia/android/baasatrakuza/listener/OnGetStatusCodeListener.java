package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ステータスコード取得処理完了リスナー
 */
public interface OnGetStatusCodeListener {

	/**
	 * ステータスコード取得処理完了時に呼び出す
	 *
	 * @param statusCode
	 *            ステータスコード
	 * @param status
	 *            ステータス
	 */
	void onGetStatusCode(String statusCode, RKZResponseStatus status);
}
