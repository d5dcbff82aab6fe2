/*
 * Callback that receives an Integer user detail id and the response status.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnDeleteUserDetailListener {
    void onDeleteUserDetail(Integer userDetailId, RKZResponseStatus status);
}
