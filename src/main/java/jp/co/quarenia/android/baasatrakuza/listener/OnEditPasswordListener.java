package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 変更後のパスワード送信リスナー
 */
public interface OnEditPasswordListener {

	/**
	 * 変更後のパスワード送信時に呼び出す
	 *
	 * @param status
	 *            ステータスコード
	 */
	void onEditPassword(RKZResponseStatus status);
}
