/*
 * Callback that receives a List of UserDetail objects along with the RKZResponseStatus describing
 * the outcome.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;

public interface OnGetUserDetailListListener {
    void onGetUserDetailList(List<UserDetail> userDetailList, RKZResponseStatus status);
}
