/*
 * Callback for a finished stamp operation, passing only an RKZResponseStatus and no result data.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnStampCompleteListener {

	/**
	 * スタンプ取得時に呼び出す
	 *
	 * @param status
	 *            ステータスコード
	 */
	void onStampComplete(RKZResponseStatus status);
}
