package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 連絡帳追加処理完了リスナー
 */
public interface OnAddContactListener {

	/**
	 * 連絡帳追加完了時に呼び出す
	 *
	 * @param status
	 *            ステータスコード
	 */
	void onAddContact(RKZResponseStatus status);
}
