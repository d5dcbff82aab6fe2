package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 認証モデル認証コード取得リスナー
 *
 */
public interface OnRegistModelChangeCodeListener {

	/**
	 * 認証モデル認証コード取得処理時に呼び出す
	 *
	 * @param code
	 *            認証コード
	 * @param expirationDate
	 *            有効期限
	 * @param status
	 *            ステータスコード
	 */
	void onRegistModelChangeCode(String code, Calendar expirationDate, RKZResponseStatus status);

}
