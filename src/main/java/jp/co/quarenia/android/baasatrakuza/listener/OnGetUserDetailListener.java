/*
 * Single-method callback that receives one UserDetail and the RKZResponseStatus describing the
 * outcome.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

public interface OnGetUserDetailListener {
    void onGetUserDetail(UserDetail userDetail, RKZResponseStatus status);
}
