package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * 認証モデル認証コード認証処理完了リスナー
 *
 */
public interface OnAuthModelChangeListener {

	/**
	 * 認証モデル認証コード認証処理完了時に呼び出す
	 *
	 * @param user
	 *            ユーザ　ID情報インスタンス
	 * @param status
	 *            ステータスコード
	 */
	void onAuthModelChange(User user, RKZResponseStatus status);

}
