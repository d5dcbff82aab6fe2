package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Spot;

/**
 * スポット情報一覧取得処理完了リスナー
 * 
 */
public interface OnGetSpotListListener {

	/**
	 * スポット情報一覧取得処理完了時に呼び出す
	 * 
	 * @param spots
	 *            スポット情報インスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetSpotList(List<Spot> spots, RKZResponseStatus status);
}
