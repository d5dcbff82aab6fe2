package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;

/**
 * Beacon情報一覧取得処理完了リスナー
 * 
 */
public interface OnGetBeaconListListener {

	/**
	 * Beacon情報一覧取得処理完了時に呼び出す
	 * 
	 * @param beacons
	 *            Beaconインスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetBeaconList(List<Beacon> beacons, RKZResponseStatus status);
}
