/*
 * An exception type that carries a status code and message for SDK operations, so one object can
 * report either success or failure to callers. Callers build it from the code and message
 * constants declared here, isSuccess compares the stored code against the API success code, and
 * the getters return the values exactly as given. The message is kept in its own field rather than
 * passed to the superclass, which is why getMessage is overridden.
 */
package jp.co.quarenia.android.baasatrakuza.core;

import java.net.HttpURLConnection;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * BaasAtRakuzaSDKレスポンスステータスクラス
 */
public class RKZResponseStatus extends Exception {

    /**
     * Fixed explicitly because Exception is Serializable; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1169518181518L;
    /**
     * Evaluates to "200", the string form of HttpURLConnection.HTTP_OK; isSuccess does not compare
     * against it.
     */
    public static final String SUCCESS_CODE_HTTP = String.valueOf(HttpURLConnection.HTTP_OK);
    /**
     * The only code that isSuccess accepts as success.
     */
    public static final String SUCCESS_CODE_API = "1001";
    /**
     * Codes are compared as strings with equals, so "011" and "11" are different codes and leading
     * zeros must be kept.
     */
    public static final String ERROR_CODE_HTTP = "011";
    public static final String ERROR_CODE_NATIVE = "5011";
    public static final String ERROR_CODE_WRONG_PROCCESS = "9011";
    public static final String ERROR_CODE_UNINITIALIZED = "9012";
    public static final String ERROR_CODE_VALIDATE = "9020";
    public static final String ERROR_CODE_CLASS = "9021";

    /**
     * Default message paired with SUCCESS_CODE_API; the constructor does not pair them
     * automatically, so callers must pass both.
     */
    public static final String SUCCESS_MESSAGE_API = "正常終了";
    public static final String ERROR_MESSAGE_HTTP = "HTTPエラー";
    public static final String ERROR_MESSAGE_NATIVE = "SDKエラー";
    public static final String ERROR_MESSAGE_FILE_UPLOAD_IOE = "アップロードファイルの添付処理に失敗しました。";
    public static final String ERROR_MESSAGE_WRONG_PROCCESS = "API整合性エラー";
    public static final String ERROR_MESSAGE_INITIALIZE = "初期化に失敗しました。";
    public static final String ERROR_MESSAGE_UNINITIALIZED = "RKZClient初期化エラー";


    /**
     * Argument-check messages; getMessage returns whichever one the caller passed in, unchanged.
     */
    public static final String MESSAGE_INVALID_CLIENT_KEY = "テナント認証キーが正しくありません。";
    public static final String MESSAGE_NO_CODE = "コードがありません。";
    public static final String MESSAGE_NO_COUPON_CODE = "クーポンコードがありません。";
    public static final String MESSAGE_INVALID_COUPON_QUANTITY = "交換枚数は1以上の値にしてください。";
    public static final String MESSAGE_NO_COUPON_MIDDLE_CATEGORY_CODE = "クーポン中分類コードがありません。";
    public static final String MESSAGE_NO_COUPON_MODDLE_CATEGORY_NAME = "クーポン中分類名称がありません。";
    public static final String MESSAGE_NO_COUPON_HIGH_CATEGORY_CODE = "クーポン大分類コードがありません。";
    public static final String MESSAGE_NO_MY_COUPON_CODE = "マイクーポンコードがありません。";
    public static final String MESSAGE_NO_OBJECT_ID = "オブジェクトIDがありません。";
    public static final String MESSAGE_NO_NAME = "名称がありません。";
    public static final String MESSAGE_NO_USER_LOGIN_ID = "ログインIDがありません。";
    public static final String MESSAGE_NO_USER_PASSWORD = "パスワードがありません。";
    public static final String MESSAGE_NO_USER_ACCESS_TOKEN = "ユーザアクセストークンがありません。";
    public static final String MESSAGE_NO_USER_MIDDLE_CLASS_CATEGORY_CD = "ユーザー中分類コードがありません。";
    public static final String MESSAGE_NO_BEACON_ID = "ビーコンIdがありません。";
    public static final String MESSAGE_NO_DATE = "日付データがありません。";
    public static final String MESSAGE_NO_ITEM_NO = "イベント番号がありません。";
    public static final String MESSAGE_NO_EVENT_HIGH_CATEGORY_CODE = "イベント大分類コードがありません。";
    public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_CODE = "イベント中分類コードがありません。";
    public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_NAME = "イベント中分類名称がありません。";
    public static final String MESSAGE_NO_EVENT_ENTRY_NO = "イベントデータのエントリー番号がありません。";
    public static final String MESSAGE_NO_EVENT_UPDATE_DTE = "イベントデータの更新日付が空です。";
    public static final String MESSAGE_ILLEGAL_FORMAT_EVENT_UPDATE_DTE = "イベントデータの更新日付が指定されたフォーマットではありません。";
    public static final String MESSAGE_NO_SURVEY_ITEM_NO = "アンケート番号がありません。";
    public static final String MESSAGE_NO_OPERATION_TENANT_ID = "運営テナントIDがありません。";
    public static final String MESSAGE_NO_ADD_POINT = "追加するポイント数がありません。";
    public static final String MESSAGE_NO_NEWS_ID = "ニュースIdがありません。";
    public static final String MESSAGE_ILLEGAL_NEWS_LIMIT = "limitは０以上の値を設定してください。";
    public static final String MESSAGE_NO_RKZ_WEB_VIEW_CLIENT = "RKZWebViewClientオブジェクトがありません。";
    public static final String MESSAGE_NO_SURVEY_URL = "アンケート回答URLがありません。";
    public static final String MESSAGE_NO_PUSH_DEVICE_TOKEN = "Push通知デバイストークンがありません。";

    /**
     * Messages for a required model object that was not supplied, as opposed to a single missing
     * field in the group above.
     */
    public static final String MESSAGE_NO_COUPON_MIDDLE_CATEGORY_MODEL = "クーポン中分類情報がありません。";
    public static final String MESSAGE_NO_MY_COUPON_MODEL = "マイクーポン情報がありません。";
    public static final String MESSAGE_NO_RKZ_OBJECT_DATA_MODEL = "オブジェクト情報がありません。";
    public static final String MESSAGE_NO_EVENT_MODEL = "イベント情報がありません。";
    public static final String MESSAGE_NO_EVENT_MIDDLE_CATEGORY_MODEL = "イベント中分類情報がありません。";
    public static final String MESSAGE_NO_EVENT_ENTRY_MODEL = "イベントエントリー情報がありません。";
    public static final String MESSAGE_NO_USER_MIDDLE_CLASS_MODEL = "ユーザー中分類情報がありません。";
    public static final String MESSAGE_NO_USER_MODEL = "ユーザー情報がありません。";
    public static final String MESSAGE_NO_LOCALE = "言語情報がありません";
    public static final String MESSAGE_ILLEGAL_TYPE_SEARCH_CONDITION = "リストにRKZApiSearchConditionではない型が入っているため、処理に失敗しました。";
    public static final String MESSAGE_ILLEGAL_TYPE_SORT_CONDITION = "リストにRKZApiSortConditionではない型が入っているため、処理に失敗しました。";
    public static final String MESSAGE_NO_STAMP_RALLY_ID = "スタンプラリーIDがありません";
    public static final String MESSAGE_NO_SPOT_ID = "スポットIDがありません";
    public static final String MESSAGE_NO_CONTACT_DATA = "コンタクトデータがありません";
    public static final String MESSAGE_NO_TENANT_ID = "テナントIDがありません";

    /**
     * Message that reports a skipped update rather than a rejected argument.
     */
    public static final String MESSAGE_NOT_SAVE_LOCALE = "ユーザーアクセストークンが指定されていないため、ユーザー情報の更新は行われませんでした";
    public static final String MESSAGE_NO_USER_NOW_PASSWORD = "現在のパスワードがありません。";
    public static final String MESSAGE_NO_USER_NEW_PASSWORD = "新パスワードがありません。";
    public static final String MESSAGE_NO_USER_MODEL_CHANGE_CODE = "認証コードがありません。";

    /**
     * May be null or empty; isSuccess reports false in either case.
     */
    private String statusCode;
    /**
     * Kept separately because the implicit super() call leaves Throwable's own detail message
     * null.
     */
    private String message;

    /**
     * RKZResponseStatusコンストラクター
     *
     * @param statusCode ステータスコード
     * @param message    メッセージ
     */
    public RKZResponseStatus(String statusCode, String message) {
        // Neither value is checked, so a null code or message is stored as given.
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * 成功判定
     *
     * @return 成功の場合true、それ以外の場合false
     */
    public boolean isSuccess() {
        // The emptiness check runs before equals so a null code never reaches the equals call.
        // Example: code "1001" gives true; code "200", the HTTP success value, gives false, so
        // HTTP-level success alone does not count as success here.
        if (!StringUtil.isEmpty(this.statusCode) && this.statusCode.equals(SUCCESS_CODE_API)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ステータスコード取得
     *
     * @return ステータスコード
     */
    public String getStatusCode() {

        // Returns the stored code as given, which may be null or an HTTP, API or SDK code.
        return statusCode;
    }

    /**
     * メッセージ取得
     *
     * @return メッセージ
     */
    @Override
    public String getMessage() {

        // Returns the constructor's message instead of Throwable's always-null one;
        // Throwable.toString and getLocalizedMessage call this method, so they also show this
        // message.
        return message;
    }
}
