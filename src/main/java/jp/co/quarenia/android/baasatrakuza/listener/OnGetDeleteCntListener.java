package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * データ削除件数取得処理完了リスナー
 * 
 */
public interface OnGetDeleteCntListener {

	/**
	 * データ削除件数取得処理完了時に呼び出す
	 * 
	 * @param delCnt
	 *            データ削除件数
	 * @param status
	 *            ステータスコード
	 */
	void onGetDeleteCnt(Integer delCnt, RKZResponseStatus status);

}
