package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Point;

/**
 * ポイント取得リスナー
 */
public interface OnGetPointListener {

	/**
	 * ポイント取得時に呼び出す
	 *
	 * @param point
	 *            ポイント
	 * @param status
	 *            ステータスコード
	 */
	void onGetPoint(Point point, RKZResponseStatus status);
}
