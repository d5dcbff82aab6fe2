package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;

/**
 * スタンプの取得状況取得リスナー
 */
public interface OnGetAcquisitionStateOfStampListener {

	/**
	 * スタンプの取得状況取得時に呼び出す
	 *
	 * @param history
	 *            我がスタンプ
	 * @param status
	 *            ステータスコード
	 */
	void onGetAcquisitionStateOfStamp(List<MyStampHistory> history, RKZResponseStatus status);
}
