package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.News;

/**
 * ニュース一覧取得処理完了リスナー
 */
public interface OnGetNewsListListener {

	/**
	 * ニュース一覧取得処理完了時に呼び出す
	 *
	 * @param newsList
	 *            ニュースインスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetNewsList(List<News> newsList, RKZResponseStatus status);
}
