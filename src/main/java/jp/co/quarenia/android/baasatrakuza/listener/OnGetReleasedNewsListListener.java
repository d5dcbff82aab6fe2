package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.News;

/**
 * 配信済みニュース一覧取得処理完了リスナー
 * 
 */
public interface OnGetReleasedNewsListListener {

	/**
	 * 配信済みニュース一覧取得処理完了時に呼び出す
	 * 
	 * @param newsList
	 *            配信済みニュース
	 * @param status
	 *            ステータスコード
	 */
	void onGetReleasedNewsListListener(List<News> newsList, RKZResponseStatus status);
}
