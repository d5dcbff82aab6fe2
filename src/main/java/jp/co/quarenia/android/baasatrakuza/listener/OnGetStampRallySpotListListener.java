package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;

/**
 * スタンプラリースポットリスナー
 */
public interface OnGetStampRallySpotListListener {

	/**
	 * スタンプラリースポット取得時に呼び出す
	 *
	 * @param stampSpots
	 *            スタンプラリースポット
	 * @param status
	 *            ステータスコード
	 */
	void onGetStampRallySpotList(List<StampRallySpot> stampSpots, RKZResponseStatus status);
}
