package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * RKZオブジェクトデータ編集処理完了リスナー
 * 
 */
public interface OnEditRKZObjectDataListener {

	/**
	 * RKZオブジェクトデータ編集処理完了時に呼び出す
	 * 
	 * @param dataKey
	 *            RKZオブジェクトのキー
	 * @param status
	 *            ステータスコード
	 */
	void onEditRKZObjectData(String dataKey, RKZResponseStatus status);
}
