package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * クーポン交換リスナー
 */
public interface OnExchangeCouponListener {

	/**
	 * クーポン交換時に呼び出す
	 *
	 * @param couponKey
	 *            取得されたクーポンのキー
	 * @param status
	 *            ステータスコード
	 */
	void onExchangeCoupon(String couponKey, RKZResponseStatus status);
}
