/*
 * Initializes the SDK on a worker thread. run() sends a get_application_info request carrying the
 * license key, saves the returned connection settings in the Preference singleton, and reports to
 * the OnInitializeListener through HANDLER. When that response has no tenant_info, run() calls
 * setSystemInfo(), which sends a second get_system_info request on the same thread and reports the
 * result in its place. Both requests assign the inherited params field before calling execute().
 * Every branch ends by posting one onInitialize call rather than calling the listener from the
 * worker thread.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InitializeConnection extends RKZBaseConnection {

    /**
     * Client-supplied license key, sent as contents[sdk_license_key] in the first request.
     */
    private String tenantKey;

    /**
     * Receives the result of initialization; it is invoked only from Runnables posted to HANDLER.
     */
    private OnInitializeListener listener;

    /**
     * Anonymous BaseData used here only for its isNoData helper when checking tenant_info;
     * getInstanceList is not called in this class and returns null.
     */
    private BaseData baseData = new BaseData() {

        public List<BaseData> getInstanceList(String responseJSON) throws RKZResponseStatus {
            return null;
        }

    };

    InitializeConnection(Context context, String tenantKey, OnInitializeListener listener) {
        super(context, null, null, true);
        this.tenantKey = tenantKey;
        this.listener = listener;
    }

    @Override
    public void run() {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant_id", "88888");
        params.put("action", "get_application_info");
        params.put("contents[sdk_license_key]", tenantKey);
        params.put("contents[none_tenant_info_flg]", Define.FLG_OFF);
        // Assigned to the inherited field rather than passed, because execute() takes no
        // arguments.
        this.params = params;

        // execute() returns its values directly as a two-element array: index 0 is the response
        // body and index 1 is the transport-level RKZResponseStatus. String.valueOf turns a null
        // body into the text "null", which then fails JSON parsing and reaches the catch.
        Object[] responseValues = execute();
        final String responseJSON = String.valueOf(responseValues[0]);
        final RKZResponseStatus responseStatus = (RKZResponseStatus) responseValues[1];

        if (responseStatus.isSuccess()) {

            JSONObject responseObject;

            try {
                responseObject = new JSONObject(responseJSON);
                final String status = responseObject.optString("status");

                // A well-formed response can still carry an API error code in status; that code
                // and the server message are forwarded as the failure.
                if (!status.equals(RKZResponseStatus.SUCCESS_CODE_API)) {
                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(false, new RKZResponseStatus(status, getMessage(responseJSON)));
                        }
                    });
                    return;
                }

                final JSONObject contents = responseObject.optJSONObject("contents");

                // Missing or empty contents is reported as ERROR_CODE_UNINITIALIZED with the
                // invalid-client-key message.
                if (contents == null || contents.length() == 0) {
                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(false, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.MESSAGE_INVALID_CLIENT_KEY));
                        }
                    });
                    return;
                }

                final Preference pref = Preference.getInstance();

                // Connection settings are saved before the tenant check, so they stay stored even
                // if initialization then fails. The suffix is always appended; for example, a base
                // of "X/" is stored as "X/api_control/".
                pref.setTenantBaseUrl(context, contents.optString("tenant_base_url") + "api_control/");
                pref.setBasicAuthId(context, contents.optString("basic_auth_id"));
                pref.setBasicAuthPassword(context, contents.optString("basic_auth_password"));
                pref.setUseBasicAuth(context, StringUtil.parseBoolean(contents.optString("use_basic_auth")));
                pref.setSdkLicenseKey(context, contents.optString("sdk_license_key"));
                pref.setBeaconetsAuthPassword(context, contents.optString("beaconets_auth_password"));

                // The check reads back the stored URL, so it depends on the value written just
                // above.
                if (!StringUtil.isEmpty(pref.getTenantBaseUrl(context))) {

                    // When tenant_info is present, the tenant values come straight from this
                    // response and no second request is sent.
                    if (!baseData.isNoData(contents, "tenant_info")) {

                        JSONObject tenantInfo = contents.optJSONObject("tenant_info");

                        // tenant_id is read from contents, while the security key and event number
                        // come from the nested tenant_info object.
                        pref.setTenantId(context, contents.optString("tenant_id"));
                        pref.setTenantSecurityKey(context, tenantInfo.optString("tenant_security_key"));
                        pref.setRegistEventNo(context, tenantInfo.optString("regist_event_no"));

                        HANDLER.post(new Runnable() {
                            public void run() {
                                // The success message is built from the re-serialized response
                                // object rather than from the raw text.
                                listener.onInitialize(true, new RKZResponseStatus(status, getMessage(responseObject.toString())));
                            }
                        });

                    } else {
                        // No tenant info in the response: fetch it with a separate request
                        setSystemInfo();
                    }

                } else {

                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(false, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_INITIALIZE));
                        }
                    });
                }

                // Reached on every branch after a successful parse, including after
                // setSystemInfo() has posted its own result.
                return;
            } catch (JSONException e) {

                // A JSON parse error is reported as ERROR_CODE_NATIVE with the exception text.
                HANDLER.post(new Runnable() {
                    public void run() {
                        listener.onInitialize(false, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
                    }
                });
            }

        } else {
            // On transport failure, the status from execute() is passed to the listener unchanged.
            HANDLER.post(new Runnable() {
                public void run() {
                    listener.onInitialize(false, responseStatus);
                }
            });
        }
    }

    /**
     * Fallback for a response without tenant_info. It runs on the caller's thread after run() has
     * stored the connection settings, and it posts the final result itself.
     */
    private void setSystemInfo() {

        // Inherited flag set false before the get_system_info request; nothing in this class sets
        // it back.
        isTenantAuthorize = false;

        // A new map replaces the first request's parameters, so only action is sent.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "get_system_info");
        this.params = params;

        Object[] responseValues = execute();
        final String responseJSON = String.valueOf(responseValues[0]);
        final RKZResponseStatus responseStatus = (RKZResponseStatus) responseValues[1];

        if (responseStatus.isSuccess()) {

            JSONObject responseObject;

            try {
                responseObject = new JSONObject(responseJSON);
                final String status = responseObject.optString("status");

                if (!status.equals(RKZResponseStatus.SUCCESS_CODE_API)) {
                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(false, new RKZResponseStatus(status, getMessage(responseJSON)));
                        }
                    });
                    return;
                }

                // Unlike run(), getJSONObject throws when contents is absent or is not an object,
                // which sends that case to the catch as ERROR_CODE_NATIVE.
                JSONObject contents = responseObject.getJSONObject("contents");
                Preference pref = Preference.getInstance();

                // Values are stored before they are validated, so empty strings from missing
                // fields are written even when the call then fails.
                pref.setTenantId(context, contents.optString("tenant_id"));
                pref.setTenantSecurityKey(context, contents.optString("tenant_security_key"));
                pref.setRegistEventNo(context, contents.optString("regist_event_no"));

                // Success requires all three tenant values to be non-empty; for example, a missing
                // regist_event_no gives ERROR_MESSAGE_INITIALIZE.
                if (!StringUtil.isEmpty(pref.getTenantId(context))
                        && !StringUtil.isEmpty(pref.getTenantSecurityKey(context))
                        && !StringUtil.isEmpty(pref.getRegistEventNo(context))) {

                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(true, new RKZResponseStatus(status, getMessage(responseJSON)));
                        }
                    });

                } else {

                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onInitialize(false, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_INITIALIZE));
                        }
                    });
                }

                return;
            } catch (JSONException e) {

                HANDLER.post(new Runnable() {
                    public void run() {
                        listener.onInitialize(false, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage()));
                    }
                });
            }
        } else {
            HANDLER.post(new Runnable() {
                public void run() {
                    listener.onInitialize(false, responseStatus);
                }
            });
        }
    }

    /**
     * Left empty because results reach the caller through the listener posts in run() and
     * setSystemInfo().
     */
    @Override
    protected void callBack(String responseJSON, RKZResponseStatus status) {
    }
}
