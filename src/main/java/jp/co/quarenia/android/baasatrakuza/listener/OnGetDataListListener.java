package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * 汎用データ一覧取得処理完了リスナー
 * 
 */
public interface OnGetDataListListener {

	/**
	 * 汎用データ一覧取得処理完了時に呼び出す
	 * 
	 * @param dataList
	 *            データインスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetDataList(List<BaseData> dataList, RKZResponseStatus status);
}
