/*
 * Single-method callback that receives a UserDetail object together with the RKZResponseStatus of
 * the call.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

public interface OnEditUserDetailListener {
    void onEditUserDetail(UserDetail userDetail, RKZResponseStatus status);
}
