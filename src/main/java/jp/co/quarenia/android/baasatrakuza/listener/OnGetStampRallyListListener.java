package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;

/**
 * スタンプラリー一覧リスナー
 */
public interface OnGetStampRallyListListener {

	/**
	 * スタンプラリー一覧取得時に呼び出す
	 *
	 * @param stampRally
	 *            スタンプラリー
	 * @param status
	 *            ステータスコード
	 */
	void onGetStampRallyList(List<StampRally> stampRally, RKZResponseStatus status);
}
