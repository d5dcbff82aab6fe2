package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * スタンプ取得リスナー
 */
public interface OnAddMyStampListener {

	/**
	 * スタンプ取得時に呼び出す
	 *
	 * @param status
	 *            ステータスコード
	 */
	void onAddMyStamp(RKZResponseStatus status);
}
