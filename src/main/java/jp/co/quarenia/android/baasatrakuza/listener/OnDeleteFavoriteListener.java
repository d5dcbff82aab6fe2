/*
 * Callback that receives only an RKZResponseStatus, carrying no result data.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnDeleteFavoriteListener {
    void onDeleteFavorite(RKZResponseStatus status);
}
