package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;

/**
 * 我がクーポン取得リスナー
 */
public interface OnGetMyCouponListener {

	/**
	 * 我がクーポン取得時に呼び出す
	 *
	 * @param myCoupon
	 *            クーポン
	 * @param status
	 *            ステータスコード
	 */
	void onGetMyCoupon(MyCoupon myCoupon, RKZResponseStatus status);
}
