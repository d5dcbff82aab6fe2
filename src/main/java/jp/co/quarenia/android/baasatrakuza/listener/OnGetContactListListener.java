package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.Contact;

/**
 * 連絡帳一覧取得処理完了リスナー
 * 
 */
public interface OnGetContactListListener {

	/**
	 * 連絡帳一覧取得処理完了時に呼び出す
	 * 
	 * @param contacts
	 *            連絡帳インスタンス一覧
	 * @param status
	 *            ステータスコード
	 */
	void onGetContactList(List<Contact> contacts, RKZResponseStatus status);
}
