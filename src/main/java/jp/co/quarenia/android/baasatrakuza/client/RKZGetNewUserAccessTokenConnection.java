/*
 * Turns the reply to a new-user-access-token request into a single string for an
 * OnGetStringListener. Each constructor hands context, params, an optional url and an optional
 * timeout to RKZBaseConnection, with null base data and false. When the base class later calls
 * callBack with the raw JSON and status, callBack posts a Runnable to HANDLER. That Runnable makes
 * one of three listener calls: the token on success, null with a native error status if parsing
 * fails, or null with the server's status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStringListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZGetNewUserAccessTokenConnection extends RKZBaseConnection {

    /**
     * Set by every constructor and used only inside the posted Runnable.
     */
    private OnGetStringListener listener;

    RKZGetNewUserAccessTokenConnection(Context context, Map<String, Object> params,
                                       OnGetStringListener listener) {
        super(context, params, null, false);
        this.listener = listener;
    }

    RKZGetNewUserAccessTokenConnection(Context context, String url, Map<String, Object> params,
                                       OnGetStringListener listener) {
        super(context, url, params, null, false);
        this.listener = listener;
    }

    RKZGetNewUserAccessTokenConnection(Context context, String url, Map<String, Object> params,
                                       OnGetStringListener listener, int timeout) {
        super(context, url, params, null, false, timeout);
        this.listener = listener;
    }

    @Override
    protected void callBack(final String responseJSON, final RKZResponseStatus status) {

        HANDLER.post(new Runnable() {

            @Override
            public void run() {

                if (status.isSuccess()) {

                    try {

                        JSONObject rootJSONObject = new JSONObject(responseJSON);

                        // getJSONObject throws a JSONException when "contents" is absent, so a
                        // success reply without it is reported through the catch below.
                        JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");

                        // optString does not throw when new_access_token is missing, unlike the
                        // contents lookup. Such a reply therefore still reaches the listener as a
                        // success, with a non-null default string.
                        String newUserAccessToken = secondJSONObject.optString("new_access_token");

                        listener.onGetString(newUserAccessToken, status);

                    } catch (JSONException jE) {

                        // The caller's success status is replaced by a native error status that
                        // carries the parser message. The string is null.
                        listener.onGetString(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,jE.getMessage()));

                    }

                } else {

                    // A failed status is passed on unchanged, with a null string.
                    listener.onGetString(null, status);

                }
            }
        });
    }

}
