/*
 * Callback that receives a String, named newsId, along with the response status.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnClearPushDeviceTokenListener {
    void onClearPushDeviceToken(String newsId, RKZResponseStatus status);
}
