package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * RKZオブジェクトデータ削除処理完了リスナー
 * 
 */
public interface OnDeleteRKZObjectDataListener {

	/**
	 * RKZオブジェクトデータ削除処理完了時に呼び出す
	 * 
	 * @param dataKey
	 *            RKZオブジェクトデータのキー
	 * @param status
	 *            ステータスコード
	 */
	void onDeleteRKZObjectData(String dataKey, RKZResponseStatus status);
}
