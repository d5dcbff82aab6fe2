package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;

/**
 * クーポン取得リスナー、
 */
public interface OnGetCouponListener {

	/**
	 * クーポン取得時に呼び出す
	 *
	 * @param coupon
	 *            クーポン
	 * @param status
	 *            ステータスコード
	 */
	void onGetCoupon(Coupon coupon, RKZResponseStatus status);
}
