/*
 * Callback that reports its outcome through an RKZResponseStatus alone, without data.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnDeleteUserListener {
    void onDeleteUser(RKZResponseStatus status);
}
