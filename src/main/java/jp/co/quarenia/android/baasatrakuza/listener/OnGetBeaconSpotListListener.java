package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;

/**
 * Beacon毎のスポット情報リスト取得処理完了リスナー
 * 
 */
public interface OnGetBeaconSpotListListener {

	/**
	 * Beacon毎のスポット情報リスト取得処理完了時に呼び出す
	 * 
	 * @param beaconSpots
	 *            Beacon毎のスポット情報リスト
	 * @param status
	 *            ステータスコード
	 */
	void onGetBeaconSpotList(List<BeaconSpot> beaconSpots, RKZResponseStatus status);
}
