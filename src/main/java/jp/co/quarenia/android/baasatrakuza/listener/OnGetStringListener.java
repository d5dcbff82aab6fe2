/*
 * Callback for a single String result. RKZGetNewUserAccessTokenConnection passes null on failure.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

public interface OnGetStringListener {
    void onGetString(String string, RKZResponseStatus status);
}
