package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * データ単体取得処理完了リスナー
 * 
 */
public interface OnGetSingleDataListener {

	/**
	 * データ単体取得処理完了時に呼び出す
	 * 
	 * @param data
	 *            データインスタンス
	 * @param status
	 *            ステータスコード
	 */
	void onGetSingleData(BaseData data, RKZResponseStatus status);
}
