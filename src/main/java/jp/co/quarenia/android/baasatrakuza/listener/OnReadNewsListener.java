/*
 * Callback that receives a String news id and the response status.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnReadNewsListener {
    void onReadNews(String newsId, RKZResponseStatus status);
}
