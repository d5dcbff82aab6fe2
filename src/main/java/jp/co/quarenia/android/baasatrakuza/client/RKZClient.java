package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddMyStampListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnAuthModelChangeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditPasswordListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnExchangeCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetAcquisitionStateOfStampListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetContactListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetLocaleListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPointListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetReleasedNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallyListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStampRallySpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistPushDeviceTokenListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnSetLocaleListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnStampCompleteListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnUseMyCouponListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.Contact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.Point;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;
import jp.co.quarenia.android.baasatrakuza.model.UsedLanguage;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.ApiParameterUtil;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * BaaS@Rakuzaリクエストを生成管理するクラス。
 * メインスレッドから各処理を実行させる。
 */
public class RKZClient {

    /**シングルトン*/
    private static final RKZClient INSTANCE = new RKZClient();

    /**メインスレッドハンドラ*/
    private static final Handler HANDLER = new Handler();

    /**アプリケーションコンテキスト*/
    private static Context appContext;

    /**
     * コンストラクタ
     */
    private RKZClient()
    {
    }

    /**
     * シングルトンインスタンスを取得する。
     * @return シングルトンインスタンス
     */
    public static RKZClient getInstance()
    {
        // The same instance is returned on every call and created at class load; the constructor
        // is private, and all shared state lives in the static appContext and HANDLER fields
        // rather than in the instance, so holding several references changes nothing.
        return INSTANCE;
    }

    /**
     * RKZライブラリが初期化されているかどうかチェックする。
     * @return true:初期化されている, false:初期化されていない
     */
    public static boolean isInitialized() {

        // appContext is assigned only by initialize, and only after initialize's listener check
        // passes, so a client whose initialize was never called, or was called with a null
        // listener, reports false here even if Preference still holds tenant values from an
        // earlier run.
        if (appContext == null) {
            return false;
        }

        Preference pref = Preference.getInstance();

        // All four Preference values must be non-empty. For example, a stored tenant id and base
        // URL with no security key still gives false, and every request method that checks this
        // then answers with ERROR_CODE_UNINITIALIZED instead of contacting the server.
        if (StringUtil.isEmpty(pref.getTenantId(appContext))
                || StringUtil.isEmpty(pref.getTenantBaseUrl(appContext))
                || StringUtil.isEmpty(pref.getTenantSecurityKey(appContext))
                || StringUtil.isEmpty(pref.getRegistEventNo(appContext))) {
            return false;
        }
        return true;
    }

    /**
     * テナント情報取得APIリクエストオブジェクトを生成する。
     * @param context アプリケーションコンテキスト
     * @param tenantAuthKey テナント認証キー
     * @param listener リスナー
     */
    public void initialize(final Context context, final String tenantAuthKey,
            final OnInitializeListener listener)
    {
        // A null listener ends the call before appContext is assigned, so initialization needs a
        // listener to take effect at all; a later request would then still see appContext as null.
        if (listener == null) {
            return;
        }

        // The application context, not the caller's Activity or Service, is kept in the static
        // field so that it can outlive the caller. It is assigned synchronously, before the posted
        // check, so calls made right after this one already see a non-null appContext.
        appContext = context.getApplicationContext();
        HANDLER.post(new Runnable() {
            public void run() {

                // The key is checked inside the posted Runnable, so even this validation error
                // reaches the listener through the handler and never synchronously from initialize
                // itself.
                if(StringUtil.isEmpty(tenantAuthKey)) {
                    listener.onInitialize(false, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.MESSAGE_INVALID_CLIENT_KEY));
                }else {
                    // InitializeConnection receives the caller's listener directly; this class
                    // does not look at the initialization result, and isInitialized only turns
                    // true once the four Preference values it reads are present.
                    new InitializeConnection(appContext, tenantAuthKey, listener).start();
                }
            }
        });
    }

    /**
     * ユーザー登録APIリクエストオブジェクトを生成する。
     * @param data ユーザーデータ
     * @param listener ユーザーデータリスナー
     */
    public void registUser(final User data, final OnGetUserListener listener)
    {
        // registUser shows the pattern most request methods share: drop the call without a
        // listener, then post a Runnable that checks initialization, validates input, builds
        // params and starts one connection whose callback converts the result.
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                // Initialization is checked when the Runnable runs, not when registUser is called,
                // so the outcome depends on Preference at that later moment.
                if (!isInitialized()) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                if (data == null) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                // Both remove calls act on the caller's User object before its attributes are
                // read; they must run first so that the attribute map merged below is the trimmed
                // one.
                data.removeFixationItemsFromAttributes();
                data.removeUnnecessaryItemsFromAttributes();
                // Attributes go in first, under contents[free_columns][...]. Entries put
                // afterwards with the same key, such as the fixed class code and the user fields
                // from getUserParams, replace them, because a HashMap keeps the last value put for
                // a key.
                params.putAll(getAttributesParams(data.getAttributes(), true));
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[mode]", "execute");
                // The registration event number comes from the same Preference value that
                // isInitialized requires, so it is always present once the initialization check
                // above has passed.
                params.put("contents[event_no]", pref.getRegistEventNo(appContext));
                // A fixed class code is sent with every registration; because it is put after the
                // attributes, an attribute with the same key cannot change it.
                params.put("contents[free_columns][user_high_class_cd]", "0001");
                params.putAll(getUserParams(data, true));

                // Filtering here removes the literal "null" strings that getUserParams produces
                // through String.valueOf, for example from an unset access token, as well as true
                // nulls, so neither reaches the server.
                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "users/regist", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        // The listener receives a new empty User on failure and the parsed
                        // response only when status.isSuccess() is true, so the User it gets is
                        // never null.
                        User model = new User();
                        if (status.isSuccess()) {
                            model = (User) baseData;
                        }
                        listener.onGetUser(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ユーザー情報取得APIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param listener ユーザーデータリスナー
     */
    public void getUser(final String userAccessToken, final OnGetUserListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }
                // The token is the only required argument; an empty token fails locally with
                // MESSAGE_NO_USER_ACCESS_TOKEN, and no request is made.
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // The tenant id is sent twice, as the top-level tenant_id and again inside
                // contents, both taken from Preference.
                params.put("contents[tenant_id]", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "my/user/get", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        User model = new User();
                        if (status.isSuccess()) {
                            model = (User) baseData;
                            // The request token is stored on the returned User, so the model
                            // handed on carries a usable token whatever the response contained;
                            // authModelChange passes this User on as its final result.
                            model.setUserAccessToken(userAccessToken);
                        }
                        listener.onGetUser(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ユーザ情報編集RKZWebViewを取得する。
     * @param activity アプリケーションActivity
     * @param user ユーザ情報データ
     * @param webViewClient RKZWebViewClient
     * @param listener リスナー
     */
    public void editUserRKZWebView(final Activity activity, final User user,
            final RKZWebViewClient webViewClient, final OnGetRKZWebViewListener listener)
    {
        if (listener == null) {
            return;
        }

        // For the web view builders the initialization test runs synchronously on the calling
        // thread, yet the error is still posted, so it reaches the listener through the handler
        // like every other result.
        if (!isInitialized()) {
            HANDLER.post(new Runnable() {
                public void run() {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            });
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

                // Checks run in the order user, access token, web view client; the first one that
                // is missing decides the message, and the listener receives a null view.
                if (user == null) {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                    return;
                }

                if (StringUtil.isEmpty(user.getUserAccessToken())) {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                if (webViewClient == null) {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_WEB_VIEW_CLIENT));
                    return;
                }
                // This method starts no connection of its own; the EditUserRKZWebView is built
                // right away from the given Activity, User and client, and handed over with a
                // success status.
                listener.onGetRKZWebViewListener(
                        new EditUserRKZWebView(activity, user, webViewClient),
                        new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
            }
        });
    }

    /**
     * ユーザ認証APIリクエストオブジェクトを生成する。
     * @param loginId ログインID
     * @param password パスワード
     * @param listener ユーザーデータリスナー
     */
    public void userAuth(final String loginId, final String password, final OnGetUserListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // The login id is checked before the password, so a call that lacks both reports
                // MESSAGE_NO_USER_LOGIN_ID.
                if (StringUtil.isEmpty(loginId)) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_LOGIN_ID));
                    return;
                }

                if (StringUtil.isEmpty(password)) {
                    listener.onGetUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_PASSWORD));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[login_id]", loginId);
                params.put("contents[password]", password);

                params = getRemoveNullParams(params);

                // Authentication and user data come from one request: a successful users/auth
                // response is parsed straight into the User passed to the listener.
                new RKZGetSingleDataConnection(appContext, "users/auth", params, new User(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status)
                    {
                        User model = new User();
                        if (status.isSuccess())
                        {
                            model = (User) baseData;
                        }
                        listener.onGetUser(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * クーポンデータAPIリクエストオブジェクトを生成する。
     * @param code クーポンコード
     * @param listener クーポンデータリスナー
     */
    public void getCoupon(final String code, final OnGetCouponListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // An empty code fails locally; the coupon is looked up by contents[code] with no
                // other search conditions besides the not_use_flg filter.
                if (StringUtil.isEmpty(code)) {
                    listener.onGetCoupon(new Coupon(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_COUPON_CODE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[code]", code);
                // Only records whose not_use_flg is FLG_OFF are searched, so records flagged
                // FLG_ON, which is what deleteData writes for custom data, are not found by this
                // lookup.
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "masters/get/coupon", params, new Coupon(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        Coupon model = new Coupon();
                        if (status.isSuccess()) {
                            model = (Coupon) baseData;
                        }
                        listener.onGetCoupon(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * クーポンデータリストAPIリクエストオブジェクトを生成する。
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener クーポンデータリストリスナー
     */
    public void getCouponList(final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetCouponListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetCouponList(new ArrayList<Coupon>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                // ApiParameterUtil reports a bad condition by throwing RKZResponseStatus; the
                // thrown status is handed to the listener as is, with an empty list, and no
                // request is started.
                try {
                    // A null condition list is simply skipped; the not_use_flg entry above still
                    // applies, so calling with both lists null asks for every coupon whose
                    // not_use_flg is FLG_OFF.
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetCouponList(new ArrayList<Coupon>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetCouponList(new ArrayList<Coupon>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "masters/get/coupon", params, new Coupon(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        // The typed list is filled only on success; on failure the listener gets a
                        // new empty list, never null, together with the failure status.
                        List<Coupon> modelList = new ArrayList<Coupon>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                Coupon model = (Coupon) baseData;
                                modelList.add(model);
                            }
                        }
                        listener.onGetCouponList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * クーポン引き換えAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param code マイクーポンコード
     * @param quantity 交換枚数
     * @param listener レスポンスステータスコード
     */
    public void exchangeCoupon(final String userAccessToken, final String code, final Integer quantity,
            final OnExchangeCouponListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    // This listener's first argument is a code string; for local failures it
                    // repeats the error code held in the status, so callers can test either one.
                    listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                    return;
                }
                // quantity must be at least 1: null, 0 or -3 are rejected before any request,
                // while a value such as 2 is sent as the text that StringUtil.parseString makes of
                // it.
                if (quantity == null || quantity < 1) {
                    listener.onExchangeCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_INVALID_COUPON_QUANTITY));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[coupon_cd]", code);
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[quantity]", StringUtil.parseString(quantity));

                params = getRemoveNullParams(params);

                // The status code string from the server is passed to the listener unchanged,
                // together with the status object.
                new RKZGetStatusCodeConnection(appContext, "my/coupons/exchange", params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onExchangeCoupon(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * クーポン使用APIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param myCoupon マイクーポンデータ
     * @param listener レスポンスステータスコード
     */
    public void useMyCoupon(final String userAccessToken, final MyCoupon myCoupon,
            final OnUseMyCouponListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Checks run in order: the MyCoupon object, its coupon code, its own code, then
                // the token, so here the token is checked last, unlike in exchangeCoupon.
                if (myCoupon == null) {
                    listener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_MODEL));
                    return;
                }
                if (StringUtil.isEmpty(myCoupon.getCouponCd())) {
                    listener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_COUPON_CODE));
                    return;
                }
                if (StringUtil.isEmpty(myCoupon.getCode())) {
                    listener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                    return;
                }
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onUseMyCoupon(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // The MyCoupon's getCode value is sent as contact_no and its getCouponCd value as
                // coupon_cd; quantity is fixed at one, so each call uses a single coupon.
                String couponCd = myCoupon.getCouponCd();
                String contactNo = myCoupon.getCode();

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[contact_no]", contactNo);
                params.put("contents[coupon_cd]", couponCd);
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[quantity]", "1");

                params = getRemoveNullParams(params);

                new RKZGetStatusCodeConnection(appContext, "my/coupons/used", params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onUseMyCoupon(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * マイクーポンデータAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param code コンタクトNo
     * @param listener マイクーポンデータリスナー
     */
    public void getMyCoupon(final String userAccessToken, final String code, final OnGetMyCouponListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Both the token and the code are required; the token is checked first.
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    listener.onGetMyCoupon(new MyCoupon(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_MY_COUPON_CODE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // The caller's code becomes a contact_no search condition, the same field
                // useMyCoupon fills from MyCoupon.getCode.
                params.put("contents[search_condition][contact_no]", code);
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "my/coupons/get", params, new MyCoupon(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        // Two requests run in sequence: once the MyCoupon is found, its coupon
                        // master is fetched with getCoupon, which posts to the handler again and
                        // repeats the initialization and code checks.
                        if (status.isSuccess()) {
                            final MyCoupon model = (MyCoupon) baseData;
                            getCoupon(model.getCouponCd(), new OnGetCouponListener() {

                                @Override
                                public void onGetCoupon(Coupon data, RKZResponseStatus status) {

                                    // Both steps must succeed; the listener then receives the
                                    // MyCoupon with its Coupon attached and a freshly built
                                    // success status rather than the status from getCoupon.
                                    if (status.isSuccess()) {
                                        model.setCoupon(data);
                                        listener.onGetMyCoupon(model,
                                                new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
                                    }
                                    else {
                                        // When the coupon lookup fails, the MyCoupon already
                                        // fetched is dropped and an empty one is returned with the
                                        // status of the lookup.
                                        listener.onGetMyCoupon(new MyCoupon(), status);
                                    }
                                }
                            });
                        }
                        else {
                            listener.onGetMyCoupon(new MyCoupon(), status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * マイクーポンデータリストAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener マイクーポンデータリストリスナー
     */
    public void getMyCouponList(final String userAccessToken,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetMyCouponListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                // The not_use_flg filter is put before the caller's conditions; a caller condition
                // producing the same key replaces it, since the later put wins.
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetMyCouponList(new ArrayList<MyCoupon>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "my/coupons/get", params, new MyCoupon(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        // Even an empty list of user coupons triggers the coupon fetch; in that
                        // case the result is an empty list with a success status.
                        if (status.isSuccess()) {
                            final List<MyCoupon> modelList = new ArrayList<MyCoupon>();
                            for (BaseData baseData : baseDataList) {
                                modelList.add((MyCoupon) baseData);
                            }

                            // All coupon masters are fetched with no conditions, and each MyCoupon
                            // receives the whole list through its setCoupon(List) overload; how a
                            // MyCoupon uses that list is up to that overload.
                            getCouponList(null, null, new OnGetCouponListListener() {

                                @Override
                                public void onGetCouponList(List<Coupon> dataList, RKZResponseStatus status) {

                                    // If the coupon fetch fails, the user's list is discarded: the
                                    // listener gets an empty list and the status of the coupon
                                    // fetch.
                                    if (status.isSuccess()) {
                                        for (MyCoupon model : modelList) {
                                            model.setCoupon(dataList);
                                        }
                                        listener.onGetMyCouponList(modelList,
                                                new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
                                    }
                                    else {
                                        listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                                    }
                                }
                            });
                        }
                        else {
                            listener.onGetMyCouponList(new ArrayList<MyCoupon>(), status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * ポイントデータAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param listener ポイントデータリスナー
     */
    public void getPoint(final String userAccessToken, final OnGetPointListener listener)
    {
        if (listener == null) {
            return;
        }
        // There is no endpoint of its own: the user is fetched with getUser, which handles
        // initialization and token checks, and the point and user id are copied from it into a new
        // Point.
        getUser(userAccessToken, new OnGetUserListener() {

            @Override
            public void onGetUser(User data, RKZResponseStatus status) {

                if (status.isSuccess()) {
                    Point returnPoint = new Point();
                    returnPoint.setPoint(data.getPoint());
                    returnPoint.setUserId(data.getUserId());
                    listener.onGetPoint(returnPoint, status);
                }
                else {
                    // Every getUser failure, including a local validation error, gives an empty
                    // Point together with getUser's status.
                    listener.onGetPoint(new Point(), status);
                }
            }
        });
    }

    /**
     * ポイント追加APIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param point ポイント数
     * @param contactDate 日付
     * @param listener ポイントデータリスナー
     */
    public void addPoint(final String userAccessToken, final Integer point,
            final Calendar contactDate, final OnGetPointListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                // Zero and null are rejected; negative values pass this check and are sent through
                // String.valueOf, so -50 is sent as "-50".
                if (point == null || point == 0) {
                    listener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_ADD_POINT));
                    return;
                }
                // A date is required; it is checked last, after the token and the point.
                if (contactDate == null) {
                    listener.onGetPoint(new Point(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_DATE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[point]", String.valueOf(point));
                // The contact date is sent at second precision through CalendarUtil.getSecondText;
                // the two class codes that follow are fixed for every point addition.
                params.put("contents[contact_date]", CalendarUtil.getSecondText(contactDate));
                params.put("contents[contact_class_cd]", "0008");
                params.put("contents[contact_method_class_cd]", "0009");

                params = getRemoveNullParams(params);

                // Unlike getPoint, the resulting Point is parsed from the my/point/add response
                // itself rather than taken from a user record.
                new RKZGetSingleDataConnection(appContext, "my/point/add", params, new Point(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        Point model = new Point();
                        if (status.isSuccess()) {
                            model = (Point) baseData;
                        }
                        listener.onGetPoint(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ビーコンデータリストAPIリクエストオブジェクトを生成する。
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener ビーコンデータリストリスナー
     */
    public void getBeaconList(final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetBeaconListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetBeaconList(new ArrayList<Beacon>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // Beacons are searched with not_use_flg FLG_OFF first; the caller's conditions are
                // merged after it, so an identical key from them replaces it.
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetBeaconList(new ArrayList<Beacon>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "masters/get/beacon", params, new Beacon(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<Beacon> modelList = new ArrayList<Beacon>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                Beacon beacon = (Beacon) baseData;
                                modelList.add(beacon);
                            }
                        }
                        // The listener always receives a list: the parsed beacons on success, an
                        // empty list on failure.
                        listener.onGetBeaconList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ビーコンスポットデータリストAPIリクエストオブジェクトを生成する。
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener ビーコンスポットデータリストリスナー
     */
    public void getBeaconSpotList(final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetBeaconSpotListListener listener)
    {
        if (listener == null) {
            return;
        }
        // Beacons are fetched first with no conditions; the caller's search and sort conditions
        // apply only to the spot query that follows, never to the beacons.
        getBeaconList(null, null, new OnGetBeaconListListener() {

            @Override
            public void onGetBeaconList(List<Beacon> beaconList, RKZResponseStatus status) {

                // The spot request is built directly inside this callback rather than posted
                // again; getBeaconList's own posted Runnable has already passed the initialization
                // check.
                if (status.isSuccess()) {

                    Map<String, Object> params = new HashMap<String, Object>();

                    Preference pref = Preference.getInstance();
                    params.put("tenant_id", pref.getTenantId(appContext));
                    params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                    try {
                        if (rKZApiSearchCondition != null) {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        }
                    } catch (RKZResponseStatus e) {
                        // Condition conversion happens only after the beacon fetch, so an invalid
                        // condition is reported after one full round trip, while a beacon failure
                        // is reported before the conditions are examined at all.
                        listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                        return;
                    }
                    try {
                        if (rKZApiSortCondition != null) {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        }
                    } catch (RKZResponseStatus e) {
                        listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), e);
                        return;
                    }

                    params = getRemoveNullParams(params);

                    // The same masters/get/spot endpoint serves getSpotList; here each result is
                    // parsed as BeaconSpot instead of Spot.
                    new RKZGetDataListConnection(appContext, "masters/get/spot", params, new BeaconSpot(),
                            new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                            List<BeaconSpot> modelList = new ArrayList<BeaconSpot>();
                            if (status.isSuccess()) {

                                for (BaseData baseData : baseDataList) {
                                    BeaconSpot beaconSpot = (BeaconSpot) baseData;
                                    // Every spot receives the complete beacon list through
                                    // setBeacon; what each BeaconSpot keeps from it is decided by
                                    // that setter.
                                    beaconSpot.setBeacon(beaconList);
                                    modelList.add(beaconSpot);
                                }
                            }
                            listener.onGetBeaconSpotList(modelList, status);
                        }
                    }).start();
                }
                else {
                    // A beacon failure ends the call with an empty spot list and the beacon
                    // status; no spot request is made.
                    listener.onGetBeaconSpotList(new ArrayList<BeaconSpot>(), status);
                }
            }
        });
    }

    /**
     * ビーコン検知履歴登録APIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param beaconId ビーコンId
     * @param beaconSpotCd ビーコンスポットコード
     * @param rssi RSSI値
     * @param detectBeaconDatetime 検知日時
     * @param remarks 備考
     * @param listener ステータスコードリスナー
     */
    public void addDetectBeaconContact(final String userAccessToken, final String beaconId,
            final String beaconSpotCd, final Integer rssi, final Calendar detectBeaconDatetime,
            final String remarks,
            final OnAddDetectBeaconContactListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onAddDetectBeaconContact(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onAddDetectBeaconContact(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                // Only token, beacon id and detection time are required; spot code, RSSI and
                // remarks may be null, and whatever ends up as null or the text "null" is dropped
                // by getRemoveNullParams.
                if (StringUtil.isEmpty(beaconId)) {
                    listener.onAddDetectBeaconContact(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_BEACON_ID));
                    return;
                }
                if (detectBeaconDatetime == null) {
                    listener.onAddDetectBeaconContact(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_DATE));
                    return;
                }
                // The detection time is converted once to second-precision text and then sent as
                // the contact date.
                String detectBeaconDatetimeStr = CalendarUtil.getSecondText(detectBeaconDatetime);

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[contact_date]", detectBeaconDatetimeStr);
                // These two class codes are the same pair that getDetectBeaconContact sends as
                // search conditions, so records added here are the ones it lists; changing the
                // codes on one side only would break that pairing.
                params.put("contents[contact_class_cd]", "0012");
                params.put("contents[contact_method_class_cd]", "0008");
                // The beacon details travel as free columns of a contact record rather than as
                // fields of their own.
                params.put("contents[free_columns][beacon_id]", beaconId);
                params.put("contents[free_columns][beacon_spot_cd]", beaconSpotCd);
                params.put("contents[free_columns][rssi]", StringUtil.parseString(rssi));
                params.put("contents[free_columns][remarks]", remarks);

                params = getRemoveNullParams(params);

                // The generic my/contacts/add endpoint, also used by addContact, stores the
                // record; the fixed class codes are what mark it as a beacon detection.
                new RKZGetStatusCodeConnection(appContext, "my/contacts/add", params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onAddDetectBeaconContact(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ビーコン検知履歴リストAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener ビーコン検知データリストリスナー
     */
    public void getDetectBeaconContact(final String userAccessToken,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetDetectBeaconContactListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // The token is not validated here; when it is null, getRemoveNullParams removes
                // the key and the request goes out without it.
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[search_condition][contact_class_cd]", "0012");
                params.put("contents[search_condition][contact_method_class_cd]", "0008");

                // Caller conditions are merged after the fixed class-code conditions, so one
                // producing the same key replaces the fixed value and widens or changes what is
                // listed.
                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetDetectBeaconContact(new ArrayList<BeaconDetectContact>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "my/contacts/get", params, new BeaconDetectContact(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<BeaconDetectContact> modelList = new ArrayList<BeaconDetectContact>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                BeaconDetectContact beaconDetectContact = (BeaconDetectContact) baseData;
                                modelList.add(beaconDetectContact);
                            }
                        }
                        listener.onGetDetectBeaconContact(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ニュースデータAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param listener ニュースデータリスナー
     */
    public void getNews(final String newsId, final OnGetNewsListener listener)
    {
        // This shortcut supplies the tenant id stored in Preference; it reads Preference on the
        // calling thread, while all validation happens inside the overload's posted Runnable.
        Preference pref = Preference.getInstance();
        String tenantId = pref.getTenantId(appContext);

        getNews(newsId, tenantId, listener);
    }

    /**
     * ニュースデータAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param tenantId テナントID
     * @param listener ニュースデータリスナー
     */
    public void getNews(final String newsId, final String tenantId, final OnGetNewsListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetNews(new News(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // newsId is checked before tenantId, and both must be non-empty.
                if (StringUtil.isEmpty(newsId)) {
                    listener.onGetNews(new News(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                    return;
                }

                if (StringUtil.isEmpty(tenantId)) {
                    listener.onGetNews(new News(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                // The top-level tenant_id always names the caller's own tenant from Preference,
                // while contents[search_tenant_id] carries the tenant whose news is read, so news
                // of another tenant can be requested.
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[search_condition][news_id]", newsId);
                params.put("contents[search_tenant_id]", tenantId);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "news/get", params, new News(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        News model = new News();
                        if (status.isSuccess()) {
                            model = (News) baseData;
                        }
                        listener.onGetNews(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * 公開中ニュースリストを取得するAPIリクエストオブジェクトを生成する。
     * @param limit 取得総数制限
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener ニュースデータリストリスナー
     */
    public void getReleasedNewsList(final Integer limit, final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetReleasedNewsListListener listener)
    {
        if (listener == null) {
            return;
        }
        // The release window uses the server clock, fetched with getSystemDate, rather than the
        // device clock, so the device's time setting does not affect which news counts as
        // released.
        getSystemDate(new OnGetSystemDateListener() {

            @Override
            public void onGetSystemDateListener(Calendar rakuzaSystemDate, RKZResponseStatus status) {

                // A system date failure reaches the listener as its status with an empty list, and
                // the news request is never started.
                if (status.isSuccess()) {
                    Map<String, Object> params = new HashMap<String, Object>();

                    Preference pref = Preference.getInstance();
                    params.put("tenant_id", pref.getTenantId(appContext));
                    // Both bounds use the same minute-precision server time T, with the operator
                    // appended after the ∀ separator: release_from_date is sent as T +
                    // "∀less_than_include" and release_end_date as T + "∀greater_than_include".
                    params.put("contents[search_condition][release_from_date]",
                            CalendarUtil.getMinuteText(rakuzaSystemDate) + "∀less_than_include");
                    params.put("contents[search_condition][release_end_date]",
                            CalendarUtil.getMinuteText(rakuzaSystemDate) + "∀greater_than_include");
                    params.put("contents[search_condition][release_flg]", Define.FLG_ON);

                    // No range check on limit is made here, unlike getNewsList. A null limit
                    // becomes an empty string, which getRemoveNullParams keeps, so contents[limit]
                    // is always sent.
                    if (limit != null) {
                        params.put("contents[limit]", StringUtil.parseString(limit));
                    } else {
                        params.put("contents[limit]", "");
                    }
                    try {
                        if (rKZApiSearchCondition != null) {
                            params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                        }
                    } catch (RKZResponseStatus e) {
                        listener.onGetReleasedNewsListListener(new ArrayList<News>(), e);
                        return;
                    }
                    try {
                        if (rKZApiSortCondition != null) {
                            params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                        }
                    } catch (RKZResponseStatus e) {
                        listener.onGetReleasedNewsListListener(new ArrayList<News>(), e);
                        return;
                    }

                    params = getRemoveNullParams(params);

                    // This uses the same news/get endpoint as getNews and getNewsList; only the
                    // fixed release conditions above restrict it to released items.
                    new RKZGetDataListConnection(appContext, "news/get", params, new News(),
                            new OnGetDataListListener() {

                        @Override
                        public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                            List<News> modelList = new ArrayList<News>();
                            if (status.isSuccess()) {

                                for (BaseData baseData : baseDataList) {
                                    News news = (News) baseData;
                                    modelList.add(news);
                                }
                            }
                            listener.onGetReleasedNewsListListener(modelList, status);
                        }
                    }).start();
                } else {
                    listener.onGetReleasedNewsListListener(new ArrayList<News>(), status);
                }
            }
        });
    }

    /**
     * ニュースリストを取得するAPIリクエストオブジェクトを生成する。
     * @param limit 取得総数制限
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener ニュースデータリストリスナー
     */
    public void getNewsList(final Integer limit, final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetNewsListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Negative limits are rejected before any request is made, while zero and positive
                // values pass this check.
                if (limit != null) {
                    if (limit < 0) {
                        listener.onGetNewsList(new ArrayList<News>(), new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_ILLEGAL_NEWS_LIMIT));
                        return;
                    }
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));

                // A null limit is sent as an empty contents[limit] value instead of being left
                // out, because getRemoveNullParams keeps empty strings.
                if (limit != null) {
                    params.put("contents[limit]", StringUtil.parseString(limit));
                } else {
                    params.put("contents[limit]", "");
                }
                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetNewsList(new ArrayList<News>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetNewsList(new ArrayList<News>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "news/get", params, new News(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<News> modelList = new ArrayList<News>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                News news = (News) baseData;
                                modelList.add(news);
                            }
                        }
                        listener.onGetNewsList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ユーザのニュース既読履歴データを取得するAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param userAccessToken ユーザアクセストークン
     * @param listener ニュース既読履歴データリスナー
     */
    public void getNewsReadHistory(final String newsId, final String userAccessToken,
            final OnGetNewsReadHistoryListener listener)
    {
        // This shortcut fills in the tenant from Preference on the calling thread; all checks run
        // in the four-argument overload.
        Preference pref = Preference.getInstance();
        String tenantId = pref.getTenantId(appContext);

        getNewsReadHistory(newsId, tenantId, userAccessToken, listener);
    }

    /**
     * ユーザのニュース既読履歴データを取得するAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param tenantId テナントID
     * @param userAccessToken ユーザアクセストークン
     * @param listener ニュース既読履歴データリスナー
     */
    public void getNewsReadHistory(final String newsId, final String tenantId,
            final String userAccessToken, final OnGetNewsReadHistoryListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // The checks run in the order news id, token, tenant id; the first empty one
                // decides the message.
                if (StringUtil.isEmpty(newsId)) {
                    listener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                    return;
                }
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (StringUtil.isEmpty(tenantId)) {
                    listener.onGetNewsReadHistory(new NewsReadHistory(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // Every lookup is scoped by the news tenant, the news id and the token, the same
                // three values that registNewsReadHistory stores as free columns.
                params.put("contents[search_condition][news_tenant_id]", tenantId);
                params.put("contents[search_condition][news_id]", newsId);
                params.put("contents[search_condition][user_access_token]", userAccessToken);
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "masters/get/news_read_history",
                        params, new NewsReadHistory(), new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        NewsReadHistory model = new NewsReadHistory();
                        // A found record means the news was read: the parsed model gets the news
                        // id and readFlg true.
                        if (status.isSuccess()) {
                            model = (NewsReadHistory) baseData;
                            model.setNewsId(newsId);
                            model.setReadFlg(true);
                        } else if (status.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS)) {
                            model.setNewsId(newsId);
                            model.setReadFlg(false);
                            status = new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API);
                        }
                        listener.onGetNewsReadHistory(model, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ユーザのニュース既読履歴リストを取得するAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param listener ニュース既読履歴リストリスナー
     */
    public void getNewsReadHistoryList(final String userAccessToken,
            final OnGetNewsReadHistoryListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetNewsReadHistoryList(new ArrayList<NewsReadHistory>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetNewsReadHistoryList(new ArrayList<NewsReadHistory>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[search_condition][user_access_token]", userAccessToken);
                // Only history rows whose not_use_flg is FLG_OFF are listed, and no tenant filter
                // for the news is added, so read history for every news tenant is returned.
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                //ニュースIdを昇順に情報を取得
                params.put("contents[order_condition][news_id][sort_no]", "1");
                params.put("contents[order_condition][news_id][sort_type]", RKZSortCondition.ASC);

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "masters/get/news_read_history",
                        params, new NewsReadHistory(), new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<NewsReadHistory> modelList = new ArrayList<NewsReadHistory>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                NewsReadHistory newsReadHistory = (NewsReadHistory) baseData;
                                // Every returned record is marked read, because the list holds
                                // only existing history rows; unread news items do not appear in
                                // it at all.
                                newsReadHistory.setReadFlg(true);
                                modelList.add(newsReadHistory);
                            }
                        }
                        listener.onGetNewsReadHistoryList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ニュース既読履歴を登録するAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param userAccessToken ユーザアクセストークン
     * @param readDate 既読日付
     * @param listener ステータスコードリスナー
     */
    public void registNewsReadHistory(final String newsId, final String userAccessToken,
            final Calendar readDate, final OnRegistNewsReadHistoryListener listener)
    {
        // This shortcut takes the tenant from Preference on the calling thread and delegates every
        // check to the five-argument overload.
        Preference pref = Preference.getInstance();
        String tenantId = pref.getTenantId(appContext);

        registNewsReadHistory(newsId, tenantId, userAccessToken, readDate, listener);
    }

    /**
     * ニュース既読履歴を登録するAPIリクエストオブジェクトを生成する。
     * @param newsId ニュースId
     * @param tenantId テナントID
     * @param userAccessToken ユーザアクセストークン
     * @param readDate 既読日付
     * @param listener ステータスコードリスナー
     */
    public void registNewsReadHistory(final String newsId, final String tenantId,
            final String userAccessToken, final Calendar readDate, final OnRegistNewsReadHistoryListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {
                if (!isInitialized()) {
                    listener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // Checks run in the order news id, tenant, token, read date; all four must be
                // present.
                if (StringUtil.isEmpty(newsId)) {
                    listener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NEWS_ID));
                    return;
                }
                if (StringUtil.isEmpty(tenantId)) {
                    listener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_TENANT_ID));
                    return;
                }
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                if (readDate == null) {
                    listener.onRegistNewsReadHistory(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_DATE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // The record name joins tenant id, news id and token with no separator, so "t1",
                // "n9" and "abc" give "t1n9abc"; the same three values are also stored in their
                // own free columns, which the read-history lookups search.
                params.put("contents[name]", tenantId + newsId + userAccessToken);
                params.put("contents[free_columns][news_tenant_id]", tenantId);
                params.put("contents[free_columns][user_access_token]", userAccessToken);
                params.put("contents[free_columns][news_id]", newsId);
                // The read date is stored at minute precision, so two reads within the same minute
                // produce identical text.
                params.put("contents[free_columns][read_date]", CalendarUtil.getMinuteText(readDate));

                params = getRemoveNullParams(params);

                // Registration writes to masters/add/news_read_history, the same object that
                // getNewsReadHistory and getNewsReadHistoryList query.
                new RKZGetStatusCodeConnection(appContext, "masters/add/news_read_history",
                        params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onRegistNewsReadHistory(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * カスタムデータを取得するAPIリクエストオブジェクトを生成する。
     * @param objectId カスタムデータの抽出対象ID
     * @param code カスタムデータに割り当てられたコード
     * @param listener カスタムデータリスナー
     */
    public void getData(final String objectId, final String code, final OnGetRKZObjectDataListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                // Here the initialization test wraps the whole body instead of returning early;
                // the failure branch posts once more, so the uninitialized error arrives in a
                // later handler message than the check itself.
                if (isInitialized()) {
                    if (StringUtil.isEmpty(objectId)) {
                        listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                        return;
                    }
                    if (StringUtil.isEmpty(code)) {
                        listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(
                                RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_CODE));
                        return;
                    }

                    Map<String, Object> params = new HashMap<String, Object>();

                    Preference pref = Preference.getInstance();
                    params.put("tenant_id", pref.getTenantId(appContext));
                    // Besides the path, the body also names the object, through action get_master
                    // and contents[object_name].
                    params.put("action", "get_master");
                    params.put("contents[object_name]", objectId);
                    params.put("contents[code]", code);
                    params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                    params = getRemoveNullParams(params);

                    // objectId is appended to the path unchanged, so "shop" gives
                    // masters/get/shop; the same id is then set on the parsed model so that
                    // callers can tell which object it came from.
                    new RKZGetSingleDataConnection(appContext, "masters/get/" + objectId, params, new RKZObjectData(),
                            new OnGetSingleDataListener() {

                        @Override
                        public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                            RKZObjectData model = new RKZObjectData();
                            if (status.isSuccess()) {
                                model = (RKZObjectData) baseData;
                                model.setObjectId(objectId);
                            }
                            listener.onGetRKZObjectData(model, status);
                        }
                    }).start();
                } else {
                    HANDLER.post(new Runnable() {
                        public void run() {
                            listener.onGetRKZObjectData(new RKZObjectData(), new RKZResponseStatus(
                                    RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                        }
                    });
                }
            }
        });
    }

    /**
     * カスタムデータのリストを取得するAPIリクエストオブジェクトを生成する。
     * @param objectId カスタムデータの抽出対象ID
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener カスタムデータリストリスナー
     */
    public void getDataList(final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetRKZObjectDataListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                // objectId is required because it forms part of the request path below.
                if (StringUtil.isEmpty(objectId)) {
                    listener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetRKZObjectDataList(new ArrayList<RKZObjectData>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "masters/get/" + objectId, params, new RKZObjectData(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<RKZObjectData> modelList = new ArrayList<RKZObjectData>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                RKZObjectData rKZObjectData = (RKZObjectData) baseData;
                                // Each item is tagged with objectId, because one RKZObjectData
                                // type serves every custom object and the response alone is not
                                // read for that id here.
                                rKZObjectData.setObjectId(objectId);
                                modelList.add(rKZObjectData);
                            }
                        }
                        listener.onGetRKZObjectDataList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * カスタムデータを登録するAPIリクエストオブジェクトを生成する。
     * @param rKZData 登録するカスタムデータ
     * @param listener コードリスナー
     */
    public void addData(final RKZObjectData rKZData, final OnAddRKZObjectDataListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onAddRKZObjectData(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (rKZData == null) {
                    listener.onAddRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_OBJECT_DATA_MODEL));
                    return;
                }
                if (StringUtil.isEmpty(rKZData.getObjectId())) {
                    listener.onAddRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                // Adding requires a name and not a code; editData requires the code instead.
                if (StringUtil.isEmpty(rKZData.getName())) {
                    listener.onAddRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_NAME));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                // As in registUser, the attributes are trimmed on the caller's object and merged
                // first, so the code, name, short_name and sort_no entries put below replace
                // attributes with the same keys.
                rKZData.removeFixationItemsFromAttributes();
                rKZData.removeUnnecessaryItemsFromAttributes();
                params.putAll(getAttributesParams(rKZData.getAttributes(), true));
                params.put("tenant_id", pref.getTenantId(appContext));
                // An empty code is left out rather than sent blank; sort_no is added only when
                // set, converted by StringUtil.parseString.
                if (!StringUtil.isEmpty(rKZData.getCode())) {
                    params.put("contents[code]", rKZData.getCode());
                }
                if (!StringUtil.isEmpty(rKZData.getName())) {
                    params.put("contents[name]", rKZData.getName());
                }
                if (!StringUtil.isEmpty(rKZData.getShortName())) {
                    params.put("contents[free_columns][short_name]", rKZData.getShortName());
                }
                if (rKZData.getSortNo() != null) {
                    params.put("contents[free_columns][sort_no]", StringUtil.parseString(rKZData.getSortNo()));
                }

                params = getRemoveNullParams(params);

                // The target object is chosen by the path, masters/add/ followed by the object id,
                // and the server's status code is passed through.
                new RKZGetStatusCodeConnection(appContext, "masters/add/" + rKZData.getObjectId(),
                        params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onAddRKZObjectData(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * カスタムデータを更新するAPIリクエストオブジェクトを生成する。
     * @param rKZData 更新するカスタムデータ
     * @param listener コードリスナー
     */
    public void editData(final RKZObjectData rKZData, final OnEditRKZObjectDataListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onEditRKZObjectData(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (rKZData == null) {
                    listener.onEditRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_OBJECT_DATA_MODEL));
                    return;
                }
                if (StringUtil.isEmpty(rKZData.getObjectId())) {
                    listener.onEditRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                // The code identifies the record to change, so it is mandatory here, while the
                // name becomes optional.
                if (StringUtil.isEmpty(rKZData.getCode())) {
                    listener.onEditRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_CODE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                rKZData.removeFixationItemsFromAttributes();
                rKZData.removeUnnecessaryItemsFromAttributes();
                params.putAll(getAttributesParams(rKZData.getAttributes(), true));
                params.put("tenant_id", pref.getTenantId(appContext));
                // The parameters are built exactly as in addData; only the masters/edit/ path
                // below differs, so the two must be changed together to stay consistent.
                if (!StringUtil.isEmpty(rKZData.getCode())) {
                    params.put("contents[code]", rKZData.getCode());
                }
                if (!StringUtil.isEmpty(rKZData.getName())) {
                    params.put("contents[name]", rKZData.getName());
                }
                if (!StringUtil.isEmpty(rKZData.getShortName())) {
                    params.put("contents[free_columns][short_name]", rKZData.getShortName());
                }
                if (rKZData.getSortNo() != null) {
                    params.put("contents[free_columns][sort_no]", StringUtil.parseString(rKZData.getSortNo()));
                }

                params = getRemoveNullParams(params);

                new RKZGetStatusCodeConnection(appContext, "masters/edit/" + rKZData.getObjectId(),
                        params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onEditRKZObjectData(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * カスタムデータを削除するAPIリクエストオブジェクトを生成する。
     * @param objectId カスタムデータの抽出対象ID
     * @param code カスタムデータに割り当てられたコード
     * @param listener コードリスナー
     */
    public void deleteData(final String objectId, final String code,
            final OnDeleteRKZObjectDataListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(objectId)) {
                    listener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    listener.onDeleteRKZObjectData(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_CODE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[code]", code);
                // Deletion by code is logical: the record is edited through masters/edit/ with
                // not_use_flg set to FLG_ON. The read methods here search with not_use_flg
                // FLG_OFF, so the record drops out of their results, and this call does not remove
                // it.
                params.put("contents[free_columns][not_use_flg]", Define.FLG_ON);

                params = getRemoveNullParams(params);

                new RKZGetStatusCodeConnection(appContext, "masters/edit/" + objectId,
                        params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        listener.onDeleteRKZObjectData(code, status);
                    }
                }).start();
            }
        });
    }

    /**
     * カスタムデータを削除するAPIリクエストオブジェクトを生成する。
     * @param objectId カスタムデータの抽出対象ID
     * @param rKZApiSearchCondition 検索条件
     * @param listener コードリスナー
     */
    public void deleteData(final String objectId,
            final List<RKZSearchCondition> rKZApiSearchCondition,
            final OnDeleteDataListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    // Local failures report a count of zero together with the error status.
                    listener.onDeleteData(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(objectId)) {
                    listener.onDeleteData(0, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_OBJECT_ID));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[free_columns][not_use_flg]", Define.FLG_ON);

                // With no conditions, contents[search_condition] is sent as an empty string;
                // getRemoveNullParams keeps empty strings, so the key still reaches the server.
                if (rKZApiSearchCondition == null || rKZApiSearchCondition.size() == 0) {
                    params.put("contents[search_condition]", "");
                }
                else {
                    try {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    } catch (RKZResponseStatus e) {
                        listener.onDeleteData(0, e);
                        return;
                    }
                }

                params = getRemoveNullParams(params);

                // Unlike the code-based overload, this one calls masters/delete/ and reports how
                // many records were affected.
                new RKZGetDeleteCntConnection(appContext, "masters/delete/" + objectId,
                        params, null, new OnGetDeleteCntListener() {

                    @Override
                    public void onGetDeleteCnt(Integer deleteCnt, RKZResponseStatus status) {

                        // The count is passed on only on success; every failure reports zero, so a
                        // zero alone does not tell "nothing matched" apart from an error.
                        if (status.isSuccess()) {
                            listener.onDeleteData(deleteCnt, status);
                        }
                        else {
                            listener.onDeleteData(0, status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * スポットデータリストAPIリクエストオブジェクトを生成する。
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener スポットデータリストリスナー
     */
    public void getSpotList(final List<RKZSearchCondition> rKZApiSearchCondition,
            final List<RKZSortCondition> rKZApiSortCondition, final OnGetSpotListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetSpotList(new ArrayList<Spot>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // Spots are searched with not_use_flg FLG_OFF, and the caller's conditions are
                // added afterwards.
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetSpotList(new ArrayList<Spot>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetSpotList(new ArrayList<Spot>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                // This is the same endpoint as getBeaconSpotList's spot query, but each result is
                // parsed as a plain Spot with no beacon list attached.
                new RKZGetDataListConnection(appContext, "masters/get/spot", params, new Spot(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<Spot> modelList = new ArrayList<Spot>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                Spot spot = (Spot) baseData;
                                modelList.add(spot);
                            }
                        }
                        listener.onGetSpotList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * プッシュ通知用デバイストークンを登録するAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザーアクセストークン
     * @param deviceToken プッシュ通知用デバイストークン
     * @param listener ステータスコードリスナー
     */
    public void registPushDeviceToken(final String userAccessToken, final String deviceToken,
            final OnRegistPushDeviceTokenListener listener)
    {
        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

                // No isInitialized check runs here; the getUser call below performs it, and its
                // failure status is passed on.
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onRegistPushDeviceToken(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                if (StringUtil.isEmpty(deviceToken)) {
                    listener.onRegistPushDeviceToken(RKZResponseStatus.ERROR_CODE_VALIDATE, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_PUSH_DEVICE_TOKEN));
                    return;
                }

                // The user is fetched first only to read its last update date, which is sent as
                // contents[update_date] together with the token change.
                getUser(userAccessToken, new OnGetUserListener() {

                    @Override
                    public void onGetUser(User data, RKZResponseStatus status) {

                        if (status.isSuccess()) {

                            Calendar updateDate = data.getLastUpdateDte();

                            Map<String, Object> params = new HashMap<String, Object>();

                            Preference pref = Preference.getInstance();
                            params.put("tenant_id", pref.getTenantId(appContext));
                            params.put("contents[user_access_token]", userAccessToken);
                            params.put("contents[free_columns][push_device_token]", deviceToken);
                            // A fixed class code is sent with every device token registration,
                            // next to the token itself.
                            params.put("contents[free_columns][smartphonesb_cd]", "0001");
                            params.put("contents[update_date]", CalendarUtil.getSecondText(updateDate));

                            params = getRemoveNullParams(params);

                            new RKZGetStatusCodeConnection(appContext, "my/user/edit", params, new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String code, RKZResponseStatus status) {

                                    listener.onRegistPushDeviceToken(code, status);
                                }
                            }).start();
                        }
                        else {
                            // All getUser failures, including the uninitialized one, reach this
                            // listener with the status code as the first argument, matching the
                            // convention the other code listeners use for local errors.
                            listener.onRegistPushDeviceToken(
                                    status.getStatusCode(), status);
                        }
                    }
                });
            }
        });
    }

    /**
     * アプリケーション設定データを取得するAPIリクエストオブジェクトを生成する。
     * @param listener アプリケーション設定データ取得リスナー
     */
    public void getApplicationSettingData(final OnGetApplicationSettingDataListener listener) {

        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetApplicationSettingData(
                            new ApplicationConfig(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                //識別コード(0001:アプリケーション設定)
                params.put("contents[code]", "0001");
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "masters/get/application_config",
                        params, new ApplicationConfig(),
                        new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        ApplicationConfig model = new ApplicationConfig();
                        // Both branches call the listener the same way; only the model differs:
                        // the parsed ApplicationConfig on success, a new empty one otherwise.
                        if (status.isSuccess()) {
                            model = (ApplicationConfig) baseData;

                            listener.onGetApplicationSettingData(model, status);
                        }
                        else {
                            listener.onGetApplicationSettingData(model, status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * テナント言語情報リストを取得するAPIリクエストオブジェクトを生成する。
     * @param rKZApiSearchCondition 検索条件
     * @param rKZApiSortCondition ソート条件
     * @param listener テナント言語情報リストデータリスナー
     */
    public void getLocaleList(final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition, final OnGetLocaleListListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onGetLocaleList(new ArrayList<LocaleData>(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

                try {
                    if (rKZApiSearchCondition != null) {
                        params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                    return;
                }
                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetLocaleList(new ArrayList<LocaleData>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                // Locale entries come from the tenant_language master and are filtered like the
                // other masters by not_use_flg FLG_OFF.
                new RKZGetDataListConnection(appContext, "masters/get/tenant_language",
                		params, new LocaleData(), new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<LocaleData> modelList = new ArrayList<LocaleData>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                LocaleData localedata = (LocaleData) baseData;
                                modelList.add(localedata);
                            }
                        }
                        listener.onGetLocaleList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
     * ロケールを設定する。
     * APIリクエストオブジェクトを生成しないのでユーザが言語を切り替えたタイミング等でも呼び出すことが可能。
     * @param locale Locale
     */
    public void setLocale(Locale locale)
    {
        //ロケールの設定
        if (locale != null) {
            // The locale is stored only in Preference; no request is made, and a null locale is
            // ignored, which leaves the stored one in place. Storing uses appContext, so it
            // depends on initialize having set it.
            Preference pref = Preference.getInstance();
            pref.setLocale(appContext, locale);
        }
    }

    /**
     * ロケールを設定するAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param locale Locale
     * @param listener ロケールリスナー
     */
    public void setLocale(final String userAccessToken, final Locale locale,
            final OnSetLocaleListener listener) {

        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

           	 // Initialization is checked before the locale, so an uninitialized client reports
           	 // that error even for a null locale; both failures pass a null Locale.
           	 if (!isInitialized()) {
                     listener.onSetLocale(null, new RKZResponseStatus(
                             RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                   return;
                        }
           	if (locale == null) {
       		 listener.onSetLocale(null, new RKZResponseStatus(
                        RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_LOCALE));
       		 return;
           	}

           	//ロケールの言語コードを取得
           	String languageCd = locale.getLanguage();

           	//中国語はlocalの国名も単体で見ないといけないので国も含めた言語コードを設定
           	if(locale.getLanguage().equals("zh")) {
           		// Only Chinese gets the country appended: language zh with country TW gives
           		// "zh-TW", while ja with country JP stays "ja".
           		languageCd += "-" + locale.getCountry();
           	}

                // Without a token nothing is sent: the locale is saved locally and a success code
                // is returned with MESSAGE_NOT_SAVE_LOCALE, which tells the caller that the server
                // copy was not updated.
                if (StringUtil.isEmpty(userAccessToken)) {
                	setLocale(locale);
                	RKZResponseStatus status = new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.MESSAGE_NOT_SAVE_LOCALE);
                    listener.onSetLocale(locale, status);
                }else {
                	Map<String, Object> params = new HashMap<String, Object>();

                    Preference pref = Preference.getInstance();
                    params.put("tenant_id", pref.getTenantId(appContext));
                    params.put("contents[user_access_token]", userAccessToken);
                    params.put("contents[language_cd]", languageCd);

                    params = getRemoveNullParams(params);

                    // With a token, the language code goes to my/language/edit, and the locale
                    // stored locally and returned is the one taken from the response, not the
                    // argument.
                    new RKZGetSingleDataConnection(appContext, "my/language/edit", params, new UsedLanguage(),
                            new OnGetSingleDataListener() {

                        @Override
                        public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        	Locale locale = null;
                            if (status.isSuccess()) {
                                UsedLanguage model = (UsedLanguage) baseData;
                                locale = model.getUpdateLocale();
                                // Only a successful response changes the local preference; on
                                // failure the listener receives a null Locale and the stored
                                // locale stays as it was.
                                setLocale(locale);
                            }
                            listener.onSetLocale(locale, status);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 表示されているロケール（言語コード、等）を返す。
     * @return Locale ロケール情報
     */
    public Locale getLocale()
    {
        // Returns whatever setLocale last stored in Preference, read through appContext; no
        // request is made.
        Preference pref = Preference.getInstance();
        return pref.getLocale(appContext);
    }

    /**
    * スタンプラリーの一覧を取得するAPIリクエストを生成する。
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition, final OnGetStampRallyListListener listener)
    {
    	if (listener == null) {
    		return;
    	}

    	// Initialization is checked synchronously on the calling thread here; only the error
    	// delivery is posted to the handler.
    	if (!isInitialized()) {
    		HANDLER.post(new Runnable() {
    			public void run() {
    				listener.onGetStampRallyList(new ArrayList<StampRally>(), new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    			}
    		});
    		return;
    	}

    	Map<String, Object> params = new HashMap<String, Object>();

    	Preference pref = Preference.getInstance();
    	params.put("tenant_id", pref.getTenantId(appContext));
    	params.put("action", "get_master");
    	params.put("contents[object_name]", "stamp_rally");
    	params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

    	// The caller's conditions are copied into a new list, so the two date conditions added
    	// below do not change the caller's list.
    	ArrayList<RKZSearchCondition> searchCondition = new ArrayList<RKZSearchCondition>();
    	if (rKZApiSearchCondition != null) {
    		searchCondition.addAll(rKZApiSearchCondition);
    	}

    	//現在日付
    	Calendar now = (Calendar) Calendar.getInstance().clone();
    	// The current time comes from the device clock at minute precision, unlike
    	// getReleasedNewsList, which uses the server's date.
    	String nowStr =	CalendarUtil.getMinuteText(now);
    	ArrayList<String> nowStrList = new ArrayList<String>();
    	nowStrList.add(nowStr);

    	//スタンプラリー開始日が現在日付以前のスタンプラリー一覧(以前を含む)
    	searchCondition.add(new RKZSearchCondition(RKZSearchCondition.LESS_THAN_INCLUDE, "stamp_rally_start_date", nowStrList));
    	//スタンプラリー終了日が現在日付以後のスタンプラリー一覧(以降を含む)
    	searchCondition.add(new RKZSearchCondition(RKZSearchCondition.GREATER_THAN_INCLUDE, "stamp_rally_end_date", nowStrList));

    	// The request itself is delegated to getAllStampRallyList with the extended conditions, so
    	// only rallies whose start and end dates match the current time in the two added
    	// conditions are asked for.
    	getAllStampRallyList(searchCondition, rKZApiSortCondition, listener);
    }

    /**
    * 条件に合致したスタンプラリーの一覧を取得するAPIリクエストを生成する。
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getAllStampRallyList(final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition, final OnGetStampRallyListListener listener)
    {
    	if (listener == null) {
    		return;
    	}
    	HANDLER.post(new Runnable() {
    		public void run() {

    			if (!isInitialized()) {
    				listener.onGetStampRallyList(new ArrayList<StampRally>(), new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}
    			Map<String, Object> params = new HashMap<String, Object>();

    			Preference pref = Preference.getInstance();
    			params.put("tenant_id", pref.getTenantId(appContext));

    			// Only the not_use_flg filter is fixed here, so no date limits apply unless the
    			// caller's conditions add them.
    			params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);

    			try {
                    // Condition lists are handed to ApiParameterUtil without a null check;
                    // getStampRallyList always passes a non-null search list.
                    params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                } catch (RKZResponseStatus e) {
                    listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                    return;
                }
                try {
                    params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                } catch (RKZResponseStatus e) {
                    listener.onGetStampRallyList(new ArrayList<StampRally>(), e);
                    return;
                }
                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "masters/get/stamp_rally",
                        params, new StampRally(), new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList,
                            RKZResponseStatus status) {
                        List<StampRally> modelList = new ArrayList<StampRally>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                            	StampRally stamprally = (StampRally) baseData;
                            	modelList.add(stamprally);
                            }
                        }
                        // The listener always receives a list: the parsed stamp rallies on
                        // success, an empty list otherwise.
                        listener.onGetStampRallyList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
    * スタンプラリースポット取得APIを発行する。
    * @param params リクエストパラメータ
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    private void getStampRallySpotList(final Map<String, Object> params,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetStampRallySpotListListener listener)
    {
    	// This helper is shared by the three public spot queries, which prebuild tenant, flag and
    	// id params; a null listener stops it here.
    	if (listener == null) {
    		return;
    	}
    	HANDLER.post(new Runnable() {
    		public void run() {

    			if (!isInitialized()) {
    				listener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}

    			// getRemoveNullParams returns a new map, so the caller's map stays untouched; the
    			// condition entries added to the copy afterwards are not filtered for nulls.
    			Map<String, Object> localParams = getRemoveNullParams(params);

    			try {
    				// Search and sort conversion share one try block, so either failure stops the
    				// call before any request and hands the thrown status to the listener.
    				localParams.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
    				localParams.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
    			} catch (RKZResponseStatus e) {
    				listener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), e);
                    return;
    			}

    			// Results come from stamp_rally_spots/get and are cast to StampRallySpot one by
    			// one; on failure the list stays empty.
    			new RKZGetDataListConnection(appContext, "stamp_rally_spots/get", localParams,
    					new StampRallySpot(), new OnGetDataListListener() {

    				@Override
    				public void onGetDataList(List<BaseData> baseDataList,
    						RKZResponseStatus status) {

    					List<StampRallySpot> modelList = new ArrayList<StampRallySpot>();
    					if (status.isSuccess()) {

    						for (BaseData baseData : baseDataList) {
    							StampRallySpot stampRallySpot = (StampRallySpot) baseData;
    							modelList.add(stampRallySpot);
    						}
    					}
    					listener.onGetStampRallySpotList(modelList, status);
    				}
    			}).start();
    		}
    	});
    }

    /**
    * スマホアプリ上で有効な、スタンプラリーに紐づくスタンプラリースポットを取得する。
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getStampRallySpotList(
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetStampRallySpotListListener listener)
    {
    	Preference pref = Preference.getInstance();

    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("tenant_id", pref.getTenantId(appContext));
    	params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);
    	// systemdate_validity_flg FLG_ON is sent by this variant and by the spot and beacon
    	// variants, but not by the stamp-rally-id variant.
    	params.put("contents[systemdate_validity_flg]", Define.FLG_ON);

    	getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, listener);
    }

    /**
    * 指定したスタンプラリーに紐づくスタンプラリースポットを取得する。
    * @param stampRallyId スタンプラリーID
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getStampRallySpotListByStampRallyId(
    		final String stampRallyId,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetStampRallySpotListListener listener)
    {
    	// An empty id is reported synchronously on the caller's thread, before anything is posted,
    	// unlike the validation in most other methods.
    	if (StringUtil.isEmpty(stampRallyId)) {
    		listener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), new RKZResponseStatus(
					RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
    		return;
    	}
    	Preference pref = Preference.getInstance();

    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("tenant_id", pref.getTenantId(appContext));
    	params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);
    	// The stamp rally id goes directly into contents rather than into the search conditions,
    	// next to the not_use_flg filter.
    	params.put("contents[stamp_rally_id]", stampRallyId);

    	getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, listener);
    }


    /**
    * スマホアプリ上で有効な、指定したスポットに紐づくスタンプラリースポットを取得する。
    * @param spotId スポットID
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getStampRallySpotListBySpotId(
    		final String spotId,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetStampRallySpotListListener listener)
    {
    	// An empty spot id is reported synchronously and directly to the listener; no request
    	// follows.
    	if (StringUtil.isEmpty(spotId)) {
    		listener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), new RKZResponseStatus(
					RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_SPOT_ID));
    		return;
    	}

    	Preference pref = Preference.getInstance();
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("tenant_id", pref.getTenantId(appContext));
    	params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);
    	params.put("contents[systemdate_validity_flg]", Define.FLG_ON);
    	// The spot id is sent as a contents entry and is combined with the validity flag set
    	// above.
    	params.put("contents[spot_id]", spotId);

    	getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, listener);
    }

    /**
    * スマホアプリ上で有効な、指定したビーコンに紐づくスタンプラリースポットを取得する。
    * @param beaconId ビーコンID
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getStampRallySpotListByBeaconId(
    		final String beaconId,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetStampRallySpotListListener listener)
    {
    	// An empty beacon id is reported synchronously, with MESSAGE_NO_BEACON_ID, before anything
    	// is posted.
    	if (StringUtil.isEmpty(beaconId)) {
    		listener.onGetStampRallySpotList(new ArrayList<StampRallySpot>(), new RKZResponseStatus(
					RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_BEACON_ID));
    		return;
    	}

    	Preference pref = Preference.getInstance();
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("tenant_id", pref.getTenantId(appContext));
    	params.put("contents[search_condition][not_use_flg]", Define.FLG_OFF);
    	params.put("contents[systemdate_validity_flg]", Define.FLG_ON);
    	// The beacon id is sent as a contents entry in the same way the spot variant sends its
    	// spot id.
    	params.put("contents[beacon_id]", beaconId);

    	getStampRallySpotList(params, rKZApiSearchCondition, rKZApiSortCondition, listener);
    }

    /**
    * ユーザが指定したスタンプラリーの完了を登録する。
    * @param userAccessToken ユーザアクセストークン
    * @param stampRallyId 完了にするスタンプラリーID
    * @param listener リスナー
    */
    public void stampComplete(
    		final String userAccessToken,
    		final String stampRallyId,
    		final OnStampCompleteListener listener)
    {
    	if (listener == null) {
    		return;
    	}
    	HANDLER.post(new Runnable() {
    		public void run() {

    			// Here the arguments are validated before initialization, so an uninitialized
    			// client that is given an empty token reports the token error.
    			if (StringUtil.isEmpty(userAccessToken)) {
    				listener.onStampComplete(new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
    				return;
    			}
    			if (StringUtil.isEmpty(stampRallyId)) {
    				listener.onStampComplete(new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
    				return;
    			}
    			if (!isInitialized()) {
    				listener.onStampComplete(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}

    			Map<String, Object> params = new HashMap<String, Object>();

    			Preference pref = Preference.getInstance();
    			params.put("tenant_id", pref.getTenantId(appContext));
    			params.put("contents[user_access_token]", userAccessToken);
    			//接触区分：スタンプラリー完了
    			params.put("contents[contact_class_cd]", "0015");
    			//コンタクト方法区分：システム
    			params.put("contents[contact_method_class_cd]", "0009");
    			// The stamp rally id is sent as stamp_rally_cd; addMyStamp posts to the same
    			// my/stamps/add endpoint, differing by its class code and an extra spot code.
    			params.put("contents[free_columns][stamp_rally_cd]", stampRallyId);

    			params = getRemoveNullParams(params);

    			new RKZGetStatusCodeConnection(appContext, "my/stamps/add", params, new OnGetStatusCodeListener() {

    				@Override
    				public void onGetStatusCode(String code, RKZResponseStatus status) {

    					// The server's code is discarded; only the status reaches the listener.
    					listener.onStampComplete(status);
    				}
    			}).start();
    		}
    	});
    }

    /**
    * スマホアプリが保持しているスタンプIDを使用してスタンプを新規登録する。
    * @param userAccessToken ユーザアクセストークン
    * @param stampRallyId スタンプラリーID
    * @param stampRallySpotcd スタンプラリースポットID
    * @param listener リスナー
    */
    public void addMyStamp(
    		final String userAccessToken,
    		final String stampRallyId,
    		final String stampRallySpotcd,
    		final OnAddMyStampListener listener)
    {
    	if (listener == null) {
    		return;
    	}

    	HANDLER.post(new Runnable() {
			public void run() {
				// In contrast to stampComplete, initialization is checked first here, then the
				// token, the rally id and the spot code.
				if (!isInitialized()) {
					listener.onAddMyStamp(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
					return;
				}
				if (StringUtil.isEmpty(userAccessToken)) {
					listener.onAddMyStamp(new RKZResponseStatus(
	            			RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
				}
				if (StringUtil.isEmpty(stampRallyId)) {
					listener.onAddMyStamp(new RKZResponseStatus(
		            			RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_STAMP_RALLY_ID));
					return;
				}
				// A missing stamp rally spot code is reported with MESSAGE_NO_SPOT_ID.
				if (StringUtil.isEmpty(stampRallySpotcd)) {
					listener.onAddMyStamp(new RKZResponseStatus(
			            			RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_SPOT_ID));
					return;
				}

				Map<String, Object> params = new HashMap<String, Object>();

				Preference pref = Preference.getInstance();
				params.put("tenant_id", pref.getTenantId(appContext));
				params.put("contents[user_access_token]", userAccessToken);
				//接触区分：スタンプ
				params.put("contents[contact_class_cd]", "0014");
				//コンタクト方法区分：システム
				params.put("contents[contact_method_class_cd]", "0009");
				params.put("contents[free_columns][stamp_rally_cd]", stampRallyId);
				params.put("contents[free_columns][stamp_rally_spot_cd]", stampRallySpotcd);

				params = getRemoveNullParams(params);

				new RKZGetStatusCodeConnection(appContext, "my/stamps/add", params, new OnGetStatusCodeListener() {

                    @Override
                    public void onGetStatusCode(String code, RKZResponseStatus status) {

                        // As in stampComplete, only the status is passed on and the server's code
                        // string is dropped.
                        listener.onAddMyStamp(status);
                    }
                }).start();
			}
    	});
    }

    /**
    * ユーザの現在獲得しているスタンプ履歴一覧を取得する。
    * @param userAccessToken ユーザアクセストークン
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public void getMyStampHistoryList(
    		final String userAccessToken,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetAcquisitionStateOfStampListener listener)
    {
    	if (listener == null) {
    		return;
    	}
    	HANDLER.post(new Runnable() {
    		public void run() {

    			if (!isInitialized()) {
    				listener.onGetAcquisitionStateOfStamp(new ArrayList<MyStampHistory>(), new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}

    			if (StringUtil.isEmpty(userAccessToken)) {
    				listener.onGetAcquisitionStateOfStamp(new ArrayList<MyStampHistory>(), new RKZResponseStatus(
	            			RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
    			}

    			Map<String, Object> params = new HashMap<String, Object>();

    			Preference pref = Preference.getInstance();
    			params.put("tenant_id", pref.getTenantId(appContext));
    			params.put("contents[user_access_token]", userAccessToken);

    			//接触区分
    			List<RKZSearchCondition> searchCondition = new ArrayList<RKZSearchCondition>();
    			// The caller's conditions are copied into a new list, so the contact class
    			// condition added below does not change the caller's list.
    			if (rKZApiSearchCondition != null) {
        			searchCondition.addAll(rKZApiSearchCondition);
        		}
    			List<String> contactClassCds = new ArrayList<String>();
    			//接触区分：スタンプ
    			contactClassCds.add("0014");
    			//接触区分：スタンプラリー完了
    			contactClassCds.add("0015");
    			// An IN condition on contact_class_cd with the two codes used by addMyStamp and
    			// stampComplete is always added, so the history holds both stamp and completion
    			// records.
    			searchCondition.add(new RKZSearchCondition(RKZSearchCondition.IN, "contact_class_cd", contactClassCds));

    			try {
                    // The merged list is never null here, so it is converted without a null check;
                    // the sort list is still checked before use.
                    params.putAll(ApiParameterUtil.getSearchConditionParams(searchCondition));
                } catch (RKZResponseStatus e) {
                    listener.onGetAcquisitionStateOfStamp(new ArrayList<MyStampHistory>(), e);
                    return;
                }

                try {
                    if (rKZApiSortCondition != null) {
                        params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                    }
                } catch (RKZResponseStatus e) {
                    listener.onGetAcquisitionStateOfStamp(new ArrayList<MyStampHistory>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "my/stamps/get", params, new MyStampHistory(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<MyStampHistory> modelList = new ArrayList<MyStampHistory>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                MyStampHistory rKZMyStampHistory = (MyStampHistory) baseData;
                                modelList.add(rKZMyStampHistory);
                            }
                        }
                        listener.onGetAcquisitionStateOfStamp(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
    * ユーザのコンタクト一覧(履歴)を取得する。
    * @param userAccessToken ユーザアクセストークン
    * @param rKZApiSearchCondition 検索条件
    * @param rKZApiSortCondition ソート条件
    * @param listener リスナー
    */
    public  void getContactList(
    		final String userAccessToken,
    		final List<RKZSearchCondition> rKZApiSearchCondition,
    		final List<RKZSortCondition> rKZApiSortCondition,
    		final OnGetContactListListener listener)
    {
    	if (listener == null) {
    		return;
    	}
    	HANDLER.post(new Runnable() {
    		public void run() {

    			if (!isInitialized()) {
    				listener.onGetContactList(new ArrayList<Contact>(), new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}

    			// The token check is a plain null test, so an empty string is not stopped here and
    			// is sent as is.
    			if (userAccessToken == null) {
    				listener.onGetContactList(new ArrayList<Contact>(), new RKZResponseStatus(
	            			RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
					return;
    			}

    			Map<String, Object> params = new HashMap<String, Object>();

    			Preference pref = Preference.getInstance();
    			params.put("tenant_id", pref.getTenantId(appContext));
    			params.put("contents[user_access_token]", userAccessToken);

    			try {
                    // Conditions go to ApiParameterUtil even when null; apart from them, only
                    // tenant and token filter the list.
                    params.putAll(ApiParameterUtil.getSearchConditionParams(rKZApiSearchCondition));
                } catch (RKZResponseStatus e) {
                    listener.onGetContactList(new ArrayList<Contact>(), e);
                    return;
                }

                try {
                    params.putAll(ApiParameterUtil.getSortConditionParams(rKZApiSortCondition));
                } catch (RKZResponseStatus e) {
                    listener.onGetContactList(new ArrayList<Contact>(), e);
                    return;
                }

                params = getRemoveNullParams(params);

                new RKZGetDataListConnection(appContext, "my/contacts/get", params, new Contact(),
                        new OnGetDataListListener() {

                    @Override
                    public void onGetDataList(List<BaseData> baseDataList, RKZResponseStatus status) {

                        List<Contact> modelList = new ArrayList<Contact>();
                        if (status.isSuccess()) {

                            for (BaseData baseData : baseDataList) {
                                Contact contact = (Contact) baseData;
                                modelList.add(contact);
                            }
                        }
                        listener.onGetContactList(modelList, status);
                    }
                }).start();
            }
        });
    }

    /**
    * ユーザのコンタクトを登録する。
    * @param userAccessToken ユーザアクセストークン
    * @param contactData コンタクトデータ
    * @param listener リスナー
    */
    public void addContact(
    		final String userAccessToken,
    		final Contact contactData,
    		final OnAddContactListener listener)
    {
    	if (listener == null) {
    		return;
    	}

    	HANDLER.post(new Runnable() {
    		public void run() {

    			if (!isInitialized()) {
    				listener.onAddContact(new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
    				return;
    			}

    			if (StringUtil.isEmpty(userAccessToken)) {
    				listener.onAddContact(new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
    				return;
    			}
    			if (contactData == null) {
    				listener.onAddContact(new RKZResponseStatus(
    						RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_CONTACT_DATA));
    				return;
    			}

    			Map<String, Object> params = new HashMap<String, Object>();

    			Preference pref = Preference.getInstance();
    			params.put("tenant_id", pref.getTenantId(appContext));
    			params.put("contents[user_access_token]", userAccessToken);
    			// Class codes and point are copied straight from the Contact; getContactParams
    			// then adds its item fields under contents[free_columns].
    			params.put("contents[contact_class_cd]", contactData.getContactClassCd());
    			params.put("contents[contact_method_class_cd]", contactData.getContactMethodClassCd());
    			params.put("contents[point]", contactData.getPoint());
    			params.putAll(getContactParams(contactData, true));

    			// The attribute trim runs after getContactParams has read the Contact, and the
    			// attributes are merged last, so an attribute with the same key as a contact field
    			// replaces it; this is the reverse of addData's order.
    			contactData.removeFixationItemsFromAttributes();
    			contactData.removeUnnecessaryItemsFromAttributes();
    			params.putAll(getAttributesParams(contactData.getAttributes(), true));

    			params = getRemoveNullParams(params);

    			new RKZGetStatusCodeConnection(appContext, "my/contacts/add", params, new OnGetStatusCodeListener() {

    				@Override
    				public void onGetStatusCode(String code, RKZResponseStatus status) {

    					// Only the status is passed on; the server's code string is not used.
    					listener.onAddContact(status);
    				}
    			}).start();
    		}
    	});
    }

    /**
    * ユーザ情報を編集する。
    * @param userData ユーザデータ
    * @param listener リスナー
    */
   public void editUser(final User userData, final OnEditUserListener listener) {

        if (listener == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onEditUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (userData == null) {
                    listener.onEditUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL));
                    return;
                }

                // The token is taken from the User object itself, not from a separate argument,
                // and must be non-empty.
                final String userAccessToken = userData.getUserAccessToken();
                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onEditUser(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                // getUser is called first to obtain the server's current last update date, which
                // is sent as contents[update_date]; a getUser failure ends here with an empty User
                // and that status.
                getUser(userData.getUserAccessToken(), new OnGetUserListener() {

                    @Override
                    public void onGetUser(User data, RKZResponseStatus status) {

                        if (status.isSuccess()) {
                            // Clearing the last update date changes the caller's own User object
                            // before the params are built.
                            userData.setLastUpdateDte(null);
                            Map<String, Object> params = new HashMap<String, Object>();

                            Preference pref = Preference.getInstance();
                            params.put("tenant_id", pref.getTenantId(appContext));
                            params.put("contents[user_access_token]", userAccessToken);
                            params.put("contents[update_date]", CalendarUtil.getSecondText(data.getLastUpdateDte()));
                            params.put("contents[free_columns][user_high_class_cd]", "0001");
                            // Join date and birthday are added only when set, at second precision.
                            if (userData.getJoinDte() != null) {
                                params.put("contents[free_columns][join_dte]",
                                        CalendarUtil.getSecondText(userData.getJoinDte()));
                            }
                            if (userData.getBirthDay() != null) {
                                params.put("contents[free_columns][birth_day]",
                                        CalendarUtil.getSecondText(userData.getBirthDay()));
                            }
                            // Order matters: the user fields from getUserParams come after the
                            // fixed entries, and the attributes come last, so attributes win on
                            // matching keys; registUser merges in the opposite order.
                            params.putAll(getUserParams(userData, true));

                            userData.removeFixationItemsFromAttributes();
                            userData.removeUnnecessaryItemsFromAttributes();
                            params.putAll(getAttributesParams(userData.getAttributes(), true));

                            params = getRemoveNullParams(params);

                            new RKZGetSingleDataConnection(appContext, "my/user/edit", params, new User(),
                                    new OnGetSingleDataListener() {

                                @Override
                                public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                                    User model = new User();
                                    if (status.isSuccess()) {
                                        model = (User) baseData;
                                        // The token on the returned User is copied from the
                                        // request object, as in getUser.
                                        model.setUserAccessToken(userData.getUserAccessToken());
                                    }
                                    listener.onEditUser(model, status);
                                }
                            }).start();
                        }
                        else {
                            listener.onEditUser(new User(), status);
                        }
                    }
                });
            }
        });
    }

   /**
    * BaaS@Rakuza上のシステムデータの日付を取得する。
    * @param listener 取得データリストリスナー
    */
   public void getSystemDate(final OnGetSystemDateListener listener) {

       if (listener == null) {
           return;
       }

       HANDLER.post(new Runnable() {
           public void run() {

               // Without initialization the listener receives a null Calendar together with the
               // error status.
               if (!isInitialized()) {
                   listener.onGetSystemDateListener(null, new RKZResponseStatus(
                           RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                   return;
               }

           	Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                // The format string asks the server for year-month-day hour:minute:second text,
                // which RKZGetCalendarConnection turns into the Calendar that is passed on.
                params.put("contents[format]", "Y-m-d H:i:s");

                params = getRemoveNullParams(params);

                new RKZGetCalendarConnection(appContext, "system_date/get/", params, null,
                        new OnGetCalendarListener() {

                    @Override
                    public void onGetCalendar(Calendar rakuzaSystemDate, RKZResponseStatus status) {
                    	if (status.isSuccess()) {
                    		listener.onGetSystemDateListener(rakuzaSystemDate, status);
                        }else {
                            // On failure the Calendar is null, so callers must check the status
                            // before using it, as getReleasedNewsList does.
                            listener.onGetSystemDateListener(null, status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * パスワードを変更するAPIリクエストオブジェクトを生成する。
     * @param userAccessToken ユーザアクセストークン
     * @param nowPassword 現在パスワード
     * @param newPassword 新しいパスワード
     * @param listener ステータスコードリスナー
     */
    public void editPassword(final String userAccessToken, final String nowPassword, final String newPassword,
            final OnEditPasswordListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onEditPassword(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onEditPassword(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }
                // Checks run in the order token, current password, new password; all three must be
                // non-empty.
                if (StringUtil.isEmpty(nowPassword)) {
                    listener.onEditPassword(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_NOW_PASSWORD));
                    return;
                }
                if (StringUtil.isEmpty(newPassword)) {
                    listener.onEditPassword(new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_NEW_PASSWORD));
                    return;
                }

                // The user is fetched first to obtain its last update date, which is sent as
                // contents[user_update_dte]; note that this key name differs from the update_date
                // used by registPushDeviceToken and editUser.
                getUser(userAccessToken, new OnGetUserListener() {

                    @Override
                    public void onGetUser(User data, RKZResponseStatus status) {

                        if (status.isSuccess()) {
                            Calendar updateDate = data.getLastUpdateDte();

                            Map<String, Object> params = new HashMap<String, Object>();

                            Preference pref = Preference.getInstance();
                            params.put("tenant_id", pref.getTenantId(appContext));
                            params.put("contents[mode]", "execute");
                            params.put("contents[user_access_token]", userAccessToken);
                            params.put("contents[now_password]", nowPassword);
                            params.put("contents[new_password]", newPassword);
                            params.put("contents[user_update_dte]", CalendarUtil.getSecondText(updateDate));

                            params = getRemoveNullParams(params);

                            new RKZGetStatusCodeConnection(appContext, "my/password/edit",
                                    params, new OnGetStatusCodeListener() {

                                @Override
                                public void onGetStatusCode(String code, RKZResponseStatus status) {

                                    // Only the status reaches the listener; the server's code
                                    // string is not passed on.
                                    listener.onEditPassword(status);
                                }
                            }).start();
                        }
                        else {
                            listener.onEditPassword(status);
                        }
                    }
                });
            }
        });
    }

    /**
     * パスワード変更RKZWebViewを取得する。
     * @param activity アプリケーションActivity
     * @param userAccessToken ユーザアクセストークン
     * @param webViewClient RKZWebViewClient
     * @param listener 取得データリストリスナー
     */
    public void editPasswordRKZWebView(final Activity activity, final String userAccessToken,
            final RKZWebViewClient webViewClient, final OnGetRKZWebViewListener listener)
    {
        if (listener == null) {
            return;
        }

        // Initialization is checked synchronously, as in editUserRKZWebView, and only the error
        // delivery is posted.
        if (!isInitialized()) {
            HANDLER.post(new Runnable() {
                public void run() {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                }
            });
            return;
        }

        HANDLER.post(new Runnable() {
            public void run() {

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                if (webViewClient == null) {
                    listener.onGetRKZWebViewListener(null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_RKZ_WEB_VIEW_CLIENT));
                    return;
                }
                // No connection is started here; the EditPasswordRKZWebView is built from the
                // Activity, token and client and returned with a success status.
                listener.onGetRKZWebViewListener(
                        new EditPasswordRKZWebView(activity, userAccessToken, webViewClient),
                        new RKZResponseStatus(RKZResponseStatus.SUCCESS_CODE_API, RKZResponseStatus.SUCCESS_MESSAGE_API));
            }
        });
    }

    /**
     * 機種変更用の認証コードを発行する。機種変更時の認証パスワード利用無し・有効期限無しの発行。
     * @param userAccessToken ユーザアクセストークン
     * @param listener パスワードリスナー
     */
    public void registModelChangeCode(final String userAccessToken, final OnRegistModelChangeCodeListener listener)
    {
        if (listener == null) {
            return;
        }
        // This shortcut passes null password, code limit and minute limit; getRemoveNullParams
        // then drops all three keys, so the request carries only the tenant and the token.
        registModelChangeCode(userAccessToken, null, null, null, listener);
    }

    /**
     * 機種変更用の認証コードを発行する。
     * @param userAccessToken ユーザアクセストークン
     * @param password パスワード
     * @param limitCode 有効認証コード発行数
     * @param limitMinute 有効期限(分)
     * @param listener パスワードリスナー
     */
    public void registModelChangeCode(final String userAccessToken, final String password,
            final Integer limitCode, final Integer limitMinute, final OnRegistModelChangeCodeListener listener)
    {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onRegistModelChangeCode(null, null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(userAccessToken)) {
                    listener.onRegistModelChangeCode(null, null, new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_ACCESS_TOKEN));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[user_access_token]", userAccessToken);
                params.put("contents[password]", password);
                // limitCode and limitMinute stay Integer objects; getRemoveNullParams keeps
                // non-String values as they are and removes only nulls.
                params.put("contents[limit_code]", limitCode);
                params.put("contents[limit_minute]", limitMinute);

                params = getRemoveNullParams(params);

                new RKZGetRegistModelChangeCodeConnection(appContext, "my/model_change/regist",
                        params, null, new OnRegistModelChangeCodeListener() {

                    @Override
                    public void onRegistModelChangeCode(String authCode, Calendar limitDate,
                            RKZResponseStatus status) {

                        // The auth code, its limit date and the status are passed through
                        // unchanged from the connection.
                        listener.onRegistModelChangeCode(authCode, limitDate, status);
                    }
                }).start();
            }
        });
    }

    /**
     * 機種変更用の認証コードによる認証を行う。（認証パスワード不要）
     * @param modelChangeCode 機種変更用の認証コード
     * @param listener ユーザデータリスナー
     */
    public void authModelChange(final String modelChangeCode, final OnAuthModelChangeListener listener)
    {
        if (listener == null) {
            return;
        }
        // This shortcut passes a null password, which getRemoveNullParams removes, so no password
        // key is sent.
        authModelChange(modelChangeCode, null, listener);
    }

    /**
     * 機種変更用の認証コードによる認証を行う。（認証パスワード利用）
     * @param modelChangeCode 機種変更用の認証コード
     * @param password パスワード
     * @param listener ユーザデータリスナー
     */
    public void authModelChange(final String modelChangeCode, final String password,
            final OnAuthModelChangeListener listener) {

        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            public void run() {

                if (!isInitialized()) {
                    listener.onAuthModelChange(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_UNINITIALIZED, RKZResponseStatus.ERROR_MESSAGE_UNINITIALIZED));
                    return;
                }

                if (StringUtil.isEmpty(modelChangeCode)) {
                    listener.onAuthModelChange(new User(), new RKZResponseStatus(
                            RKZResponseStatus.ERROR_CODE_VALIDATE, RKZResponseStatus.MESSAGE_NO_USER_MODEL_CHANGE_CODE));
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();

                Preference pref = Preference.getInstance();
                params.put("tenant_id", pref.getTenantId(appContext));
                params.put("contents[model_change_code]", modelChangeCode);
                params.put("contents[password]", password);

                params = getRemoveNullParams(params);

                new RKZGetSingleDataConnection(appContext, "my/model_change/auth", params, new User(),
                    new OnGetSingleDataListener() {

                    @Override
                    public void onGetSingleData(BaseData baseData, RKZResponseStatus status) {

                        // Authentication returns a User whose access token is then used for a full
                        // getUser fetch; the listener receives the User from getUser, with the
                        // token set on it, rather than the auth response.
                        if (status.isSuccess()) {
                            User userInfo = (User) baseData;

                            getUser(userInfo.getUserAccessToken(), new OnGetUserListener() {

                                @Override
                                public void onGetUser(User userData, RKZResponseStatus status) {

                                    if (status.isSuccess()) {
                                        listener.onAuthModelChange(userData, status);
                                    } else {
                                        // If the follow-up fetch fails, the whole authentication
                                        // is reported as failed, with an empty User and getUser's
                                        // status.
                                        listener.onAuthModelChange(new User(), status);
                                    }
                                }
                            });
                        } else {
                            listener.onAuthModelChange(new User(), status);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * BluetusServiceClientオブジェクトを取得する。
     * @return BluetusServiceClient
     */
    public BluetusServiceClient getBluetusServiceClient()
    {
        Preference pref = Preference.getInstance();
        // Returns null when no enabled SDK license key is stored in Preference, so callers must
        // check before use; otherwise the shared BluetusServiceClient instance is returned.
        if (StringUtil.isEmpty(pref.getEnabledSdkLicenseKey(appContext))) {
            return null;
        }else {
            return BluetusServiceClient.getInstance();
        }
    }

    /**
     * BeaconReceiverClientオブジェクトを取得する。
     * @return BeaconReceiverClient
     */
    public BeaconReceiverClient getBeaconReceiverClient()
    {
        // Unlike getBluetusServiceClient, this applies no license check and always returns the
        // shared instance.
        return BeaconReceiverClient.getInstance();
    }

    /**
     * ビーコン監視に必要なBluetusオブジェクトのライセンスキーを手動で設定する。
     * @param context コンテキスト
     * @param licenseKey BluetusライセンスKey
     */
    public void setBluetusLicenseKey(Context context, String licenseKey)
    {
        // This uses the Context passed in rather than appContext, so it can be called before
        // initialize has run.
        Preference pref = Preference.getInstance();
        pref.setSdkLicenseKeyManuallySet(context, licenseKey);
    }

    /**
     * ビーコン監視に必要なBluetusオブジェクトの認証パスワードを手動で設定する。
     * @param context コンテキスト
     * @param password 認証パスワード
     */
    public void setBeaconetsAuthenticationPassword(Context context, String password)
    {
        // As with the license key, the given Context is used, so it works without initialize.
        Preference pref = Preference.getInstance();
        pref.setBeaconetsAuthPasswordManuallySet(context, password);
    }

    /**
     * パラメータ内でnull値となっているパラメータを取り除く。
     * @param params パラメータ
     * @return パラメータ
     */
    private Map<String, Object> getRemoveNullParams(Map<String, Object> params) {

        // A new map is built, so the input is left unchanged. For example, {a:"x", b:null,
        // c:"null", d:5, e:""} gives {a:"x", d:5, e:""}: a null and the text "null" are dropped,
        // while empty strings and non-String values are kept.
        Map<String, Object> returnParams = new HashMap<String, Object>();
        for (String key : params.keySet()) {
            Object val = params.get(key);
            // String values are compared with the literal "null" because String.valueOf of a null
            // reference, as used in getUserParams for the token, produces exactly that text.
            if (val instanceof String) {
                String strVal = String.valueOf(val);
                if (!(strVal == null || strVal.equals("null"))) {
                    returnParams.put(key, strVal);
                }
            }
            else if (val != null) {
                // Non-String values such as the Integer limits in registModelChangeCode pass
                // through as objects, as long as they are not null.
                returnParams.put(key, val);
            }
        }
        return returnParams;
    }

    /**
     * 属性データ用パラメータを作成する。
     * @param attributes 属性データ
     * @param isFreeColumn フリーカラムかどうか
     * @return パラメータ
     */
    private Map<String, Object> getAttributesParams(Map<String, Object> attributes, boolean isFreeColumn) {

        // Null attributes give an empty map. Keys are wrapped as contents[free_columns][key] when
        // isFreeColumn is true and contents[key] otherwise, so the attribute "color" becomes
        // contents[free_columns][color]; values are copied unchanged, nulls included, and filtered
        // later by getRemoveNullParams.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        if (attributes != null) {
            String contentsKey = "contents";
            if (isFreeColumn) {
                contentsKey += "[free_columns]";
            }
            // The keys are copied into an array first, and the loop then iterates over that array
            // rather than over the live key set.
            String[] keys = new String[attributes.size()];
            Collection<String> collection = attributes.keySet();
            collection.toArray(keys);
            for (String key : keys) {
                returnMap.put(contentsKey + "[" + key + "]", attributes.get(key));
            }
        }
        return returnMap;
    }

    /**
     * ユーザデータ用パラメータを作成する。
     * @param user ユーザデータ
     * @param isFreeColumn フリーコラムかどうか
     * @return パラメータ
     */
    protected Map<String, Object> getUserParams(User user, boolean isFreeColumn)
    {
        // Every user field is put even when unset, so unset fields arrive as null or the text
        // "null"; registUser and editUser, the callers here, both pass the result through
        // getRemoveNullParams, which drops them.
        Map<String, Object> params = new HashMap<String, Object>();

        if (user != null) {

            // With isFreeColumn true, which both callers pass, every key takes the form
            // contents[free_columns][field], for example contents[free_columns][login_id].
            String key = "contents";
            if (isFreeColumn) {
                key += "[free_columns]";
            }

            // ユーザー番号
            params.put(key + "[" + "user_no" + "]", user.getUserNo());

            // 性別区分
            params.put(key + "[" + "sex_cd" + "]", user.getSexCd());

            // 年代
            params.put(key + "[" + "age_config" + "]", user.getAgeConfig());

            // 社会的地位
            params.put(key + "[" + "business_class_cd" + "]", user.getBusinessClassCd());

            // アクティブ区分
            params.put(key + "[" + "state_cd" + "]", user.getStateCd());

            // 加入日
            params.put(key + "[" + "join_dte" + "]", CalendarUtil.getDateText(user.getJoinDte()));

            // ログインID
            params.put(key + "[" + "login_id" + "]", user.getLoginId());

            // 名前
            params.put(key + "[" + "user_name" + "]", user.getUserName());

            // 名前(姓)
            params.put(key + "[" + "user_last_name" + "]", user.getUserLastName());

            // 名前(名)
            params.put(key + "[" + "user_first_name" + "]", user.getUserFirstName());

            // 名前_フリガナ
            params.put(key + "[" + "user_furigana" + "]", user.getUserFurigana());

            // 名前(姓)_フリガナ
            params.put(key + "[" + "user_last_furigana" + "]", user.getUserLastFurigana());

            // 名前(名)_フリガナ
            params.put(key + "[" + "user_first_furigana" + "]", user.getUserFirstFurigana());

            // 生年月日
            params.put(key + "[" + "birth_day" + "]", CalendarUtil.getDateText(user.getBirthDay()));

            // ポイント
            params.put(key + "[" + "point" + "]", String.valueOf(user.getPoint()));

            // ユーザーアクセストークン
            params.put(key + "[" + "user_access_token" + "]", String.valueOf(user.getUserAccessToken()));

            // ユーザーID
            params.put(key + "[" + "user_id" + "]", user.getUserId());
        }

        return params;
    }

    /**
     * コンタクトデータ用パラメータを作成する。
     * @param contact コンタクトデータ
     * @param isFreeColumn フリーコラムかどうか
     * @return パラメータ
     */
    protected Map<String, Object> getContactParams(Contact contact, boolean isFreeColumn)
    {
        // This uses the same key scheme as getUserParams; addContact calls it with isFreeColumn
        // true, so every field lands under contents[free_columns]. RSSI and quantity go through
        // StringUtil.parseString, and the other fields are copied as they are, with nulls removed
        // later by the caller's getRemoveNullParams.
        Map<String, Object> params = new HashMap<String, Object>();

        if (contact != null) {

            String key = "contents";
            if (isFreeColumn) {
                key += "[free_columns]";
            }

            // コンタクトアイテムNo
            params.put(key + "[contact_item_no]", contact.getContactItemNo());

            // コンタクトアイテム名
            params.put(key + "[contact_item_name]", contact.getContactItemName());

            // 応募No
            params.put(key + "[entry_no]", contact.getEntryNo());

            // ステータス区分
            params.put(key + "[status_cd]", contact.getStatusCd());

            // 場所区分
            params.put(key + "[place_cd]", contact.getPlaceCd());

            // 備考
            params.put(key + "[remarks]", contact.getRemarks());

            // 預け入れNo
            params.put(key + "[deposit_no]", contact.getDepositNo());

            // ビーコンID
            params.put(key + "[beacon_id]", contact.getBeaconId());

            // スポットコード
            params.put(key + "[beacon_spot_cd]", contact.getBeaconSpotCd());

            // RSSI値
            params.put(key + "[rssi]", StringUtil.parseString(contact.getRssi()));

            // クーポンコード
            params.put(key + "[coupon_cd]", contact.getCouponCd());

            // 個数
            params.put(key + "[quantity]", StringUtil.parseString(contact.getQuantity()));

            // スタンプラリーCD
            params.put(key + "[stamp_rally_cd]", contact.getStampRallyCd());

            // スタンプラリースポットCD
            params.put(key + "[stamp_rally_spot_cd]", contact.getStampRallySpotCd());
        }

        return params;
    }
}
