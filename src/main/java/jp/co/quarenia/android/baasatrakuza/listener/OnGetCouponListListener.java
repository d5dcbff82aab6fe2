package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;

/**
 * クーポン一覧取得処理完了リスナー
 */
public interface OnGetCouponListListener {

	/**
	 * クーポン一覧取得処理完了時に呼び出す
	 *
	 * @param coupon
	 *            クーポンインスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetCouponList(List<Coupon> coupon, RKZResponseStatus status);
}
