package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;

/**
 * ニュース既読履歴取得リスナー
 * 
 */
public interface OnGetNewsReadHistoryListener {

	/**
	 * ニュース既読履歴取得時に呼び出す
	 * 
	 * @param newsReadHistory
	 *            ニュース既読履歴
	 * @param status
	 *            ステータスコード
	 */
	void onGetNewsReadHistory(NewsReadHistory newsReadHistory, RKZResponseStatus status);
}
