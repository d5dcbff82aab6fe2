package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * RKZオブジェクトデータ追加処理完了リスナー
 */
public interface OnAddRKZObjectDataListener {

	/**
	 * RKZオブジェクトデータ追加処理完了時に呼び出す
	 *
	 * @param dataKey
	 *            RKZオブジェクトのキー
	 * @param status
	 *            ステータスコード
	 */
	void onAddRKZObjectData(String dataKey, RKZResponseStatus status);
}
