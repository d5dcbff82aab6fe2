package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;

/**
 * RKZオブジェクトデータ一覧取得処理完了リスナー
 * 
 */
public interface OnGetRKZObjectDataListListener {

	/**
	 * RKZオブジェクトデータ一覧取得処理完了時に呼び出す
	 * 
	 * @param rkzObjectDataList
	 *            RKZオブジェクトデータ一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetRKZObjectDataList(List<RKZObjectData> rkzObjectDataList, RKZResponseStatus status);

}
