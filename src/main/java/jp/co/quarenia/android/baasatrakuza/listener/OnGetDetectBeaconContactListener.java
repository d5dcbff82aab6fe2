package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;

/**
 * Beacon接触履歴一覧取得処理完了リスナー
 * 
 */
public interface OnGetDetectBeaconContactListener {

	/**
	 * Beacon接触履歴一覧取得処理完了時に呼び出す
	 * 
	 * @param contacts
	 *            Beacon接触履歴
	 * @param status
	 *            ステータスコード
	 */
	void onGetDetectBeaconContact(List<BeaconDetectContact> contacts, RKZResponseStatus status);
}
