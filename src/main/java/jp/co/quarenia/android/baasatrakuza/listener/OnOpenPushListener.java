/*
 * Callback that receives a String news id and the response status.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnOpenPushListener {
    void onOpenPush(String newsId, RKZResponseStatus status);
}
