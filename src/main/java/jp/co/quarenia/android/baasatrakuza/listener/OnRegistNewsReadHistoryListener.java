package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ニュース既読履歴登録リスナー
 * 
 */
public interface OnRegistNewsReadHistoryListener {

	/**
	 * 登録完了時に呼び出す
	 * 
	 * @param registId
	 *            登録されたID
	 * @param status
	 *            ステータスコード
	 */
	void onRegistNewsReadHistory(String registId, RKZResponseStatus status);
}
