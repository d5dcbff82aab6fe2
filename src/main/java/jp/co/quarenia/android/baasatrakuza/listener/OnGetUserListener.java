package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * ユーザ情報取得処理完了リスナー
 * 
 */
public interface OnGetUserListener {

    /**
     * ユーザ情報取得時に呼び出す
     * 
     * @param user
     *            取得したユーザ情報
     * @param status
     *            ステータスコード
     */
    void onGetUser(User user, RKZResponseStatus status);
}
