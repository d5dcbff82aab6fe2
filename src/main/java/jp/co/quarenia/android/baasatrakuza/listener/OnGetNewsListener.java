package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.News;

/**
 * ニュース取得リスナー
 * 
 */
public interface OnGetNewsListener {

	/**
	 * ニュース取得時に呼び出す
	 * 
	 * @param news
	 *            ニュース
	 * @param status
	 *            ステータスコード
	 */
	void onGetNews(News news, RKZResponseStatus status);
}
