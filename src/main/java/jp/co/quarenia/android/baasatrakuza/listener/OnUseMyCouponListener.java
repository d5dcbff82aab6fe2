package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 我がクーポン利用リスナー
 */
public interface OnUseMyCouponListener {

	/**
	 * クーポン利用時に呼び出す
	 *
	 * @param myCouponKey
	 *            利用した我がクーポンのキー
	 * @param status
	 *            ステータスコード
	 */
	void onUseMyCoupon(String myCouponKey, RKZResponseStatus status);
}
