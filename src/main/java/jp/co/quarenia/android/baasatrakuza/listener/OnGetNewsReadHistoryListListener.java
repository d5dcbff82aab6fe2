package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;

/**
 * ニュース既読履歴一覧取得処理完了リスナー
 */
public interface OnGetNewsReadHistoryListListener {

	/**
	 * ニュース既読履歴一覧取得処理完了時に呼び出す
	 *
	 * @param newsReadHistories
	 *            ニュース既読履歴インスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetNewsReadHistoryList(List<NewsReadHistory> newsReadHistories, RKZResponseStatus status);
}
