package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * データの削除処理完了リスナー
 * 
 */
public interface OnDeleteDataListener {

	/**
	 * データの削除処理完了時に呼び出す
	 * 
	 * @param delCnt
	 *            削除件数
	 * @param status
	 *            ステータスコード
	 */
	void onDeleteData(Integer delCnt, RKZResponseStatus status);
}
