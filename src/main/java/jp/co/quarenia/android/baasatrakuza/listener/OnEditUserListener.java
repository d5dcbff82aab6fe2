package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * ユーザ情報編集処理完了リスナー
 * 
 */
public interface OnEditUserListener {

	/**
	 * ユーザー情報編集処理完了時に呼び出す
	 * 
	 * @param user
	 *            ユーザ　ID情報インスタンス
	 * @param status
	 *            ステータスコード
	 */
	void onEditUser(User user, RKZResponseStatus status);

}
