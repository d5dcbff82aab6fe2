package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;

/**
 * RKZオブジェクトデータ取得処理完了リスナー
 *
 */
public interface OnGetRKZObjectDataListener {

	/**
	 * RKZオブジェクトデータ取得処理完了時に呼び出す
	 *
	 * @param rkzObjectData
	 *            RKZオブジェクトデータ
	 * @param status
	 *            ステータスコード
	 */
	void onGetRKZObjectData(RKZObjectData rkzObjectData, RKZResponseStatus status);

}
