package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;

/**
 * 我がクーポン一覧取得処理完了リスナー
 */
public interface OnGetMyCouponListListener {

	/**
	 * 我がクーポン一覧取得処理完了時に呼び出す
	 *
	 * @param coupon
	 *            我がクーポンインスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetMyCouponList(List<MyCoupon> coupon, RKZResponseStatus status);
}
