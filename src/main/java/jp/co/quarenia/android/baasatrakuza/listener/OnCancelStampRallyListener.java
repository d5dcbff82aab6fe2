package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * スタンプラリーキャンセルリスナー
 * 
 */
public interface OnCancelStampRallyListener {

	/**
	 * スタンプラリーキャンセル時に呼び出す
	 * 
	 * @param status
	 *            ステータスコード
	 */
	void onCancelStampRally(RKZResponseStatus status);
}
