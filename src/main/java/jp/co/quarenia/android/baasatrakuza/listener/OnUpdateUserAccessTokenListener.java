/*
 * Callback that receives a String, whose parameter is named newsId, plus the status.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnUpdateUserAccessTokenListener {
    void onUpdateUserAccessToken(String newsId, RKZResponseStatus status);
}
