package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリケーション設定情報モデル
 */
public class ApplicationConfig extends AttributesModel {

    /**
     * コンストラクタ
     */
    public ApplicationConfig() {
        // Calling super() runs initFixationItems and initUnnecessaryItems, so both key lists exist
        // before any parsing method is used.
        super();
    }

    /** アプリケーション 06 コード */
    private String code;

    /** アプリケーション 06 名称 */
    private String name;

    /** アプリケーション 06 名称 (短縮表記) */
    private String short_name;

    /** アプリケーション 06 内部バージョン(Android) */
    private String version_android;

    /** アプリケーション 06 内部バージョン(iOS) */
    private String version_ios;

    /** アプリ利用終了予定年月日 */
    private Calendar app_end_dte;

    /** アプリ利用終了有無 */
    private Boolean app_end_flg;

    /** アプリストアURL(ios用) */
    private String app_store_url;

    /** アプリストアURL(goole play用) */
    private String google_play_store_url;

    /** 並び順 */
    private Integer sort_no;

    /** フィルタ */
    private Boolean not_use_flg;

    /** アプリ利用終了メッセージ */
    private String app_end_message;

    /**
     * RKZ APIからのレスポンスJSONより、リストデータに変換します<br/>
     * 変換後、リストデータの中身はクラスタイプ：{@link ApplicationConfig}<br/>
     * レスポンスJSON例（コンテンツ部分のみ）
     * <pre>
     * {"data":["{\"created\":\"2015-06-25T16:04:36+0900\",...}"]}
     * </pre>
     *
     * @param json JSON文字列
     * @return 抽出後リストデータ
     * @throws RKZResponseStatus エラー発生
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");

            // isNoData treats a missing key, JSON null, an empty array, an empty object or a plain
            // scalar as no data. Here that is an error, code 9011, not an empty list as in Beacon.
            if (isNoData(secondJSONObject, "data")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS, "API\u6574\u5408\u6027\u30a8\u30e9\u30fc");
            }

            List<BaseData> returnList = new ArrayList<BaseData>();
            // Only the first element is read and any further elements are ignored. Each element is
            // itself a JSON string (see the example above), so optString returns text that
            // getInstance parses again.
            returnList.add(getInstance(secondJSONObject.getJSONArray("data").optString(0)));

            return returnList;

        } catch(JSONException jE) {
            // Parse failures, including those rethrown from getInstance, are reported as code 5011
            // with the parser's message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * レスポンスJSONからクラスのインスタンスを作成します<br/>
     * RKZAPIから返された内容を丸ごと保持しておくためのJSONObjectの部分文字列を投げます<br/>
     * レスポンスJSON例
     * <pre>
     * {
     *     "code": "defalt",
     *     "name": "テスト用デフォルトアプリ用",
     *     "short_name": "テスト用デフォルトアプリ用",
     *     "update_notify_flg_android": "1",
     *
     *     "version_android": "000001",
     *     "update_notify_flg_ios": "1",
     *     "version_ios": "000001",
     *     "app_end_dte": "9999-12-31T23:59:59+0900",
     *     "app_end_flg": "0",
     *
     *     "app_store_url": "https://itunes.apple.com/jp/app/xxxx",
     *     "google_play_store_url": "https://play.google.com/store/apps/xxxx",
     *     "sort_no": "2",
     *     "app_end_message": "xxxxxxxxxxxxx"
     * }
     * </pre>
     * @param json JSONObjectの部分文字列
     * @return クラスのインスタンス
     * @throws JSONException JSONの解析に失敗
     */
    private ApplicationConfig getInstance(String json) throws JSONException {
        // A fresh instance is filled, so the receiver only acts as a factory and keeps its own
        // state.
        ApplicationConfig returnModel = new ApplicationConfig();

        try {

            JSONObject rootJSONObject = new JSONObject(json);

            // Each removeKeyFromJSON call both reads and deletes its key, so rootJSONObject is
            // left holding only keys without a dedicated field. All of these calls must run before
            // setAttributesByJSON, or the fixed keys would also be copied into attributes.
            returnModel.code                    = removeKeyFromJSON(rootJSONObject, "code");
            returnModel.name                    = removeKeyFromJSON(rootJSONObject, "name");
            returnModel.short_name              = removeKeyFromJSON(rootJSONObject, "short_name");
            returnModel.version_android         = removeKeyFromJSON(rootJSONObject, "version_android");
            returnModel.version_ios             = removeKeyFromJSON(rootJSONObject, "version_ios");
            // A missing or JSON-null key gives a null string here. Turning that string into a
            // Calendar is left to CalendarUtil.
            returnModel.app_end_dte             = CalendarUtil.getCalendar(removeKeyFromJSON(rootJSONObject, "app_end_dte"));
            // Like every field below, this stays null when the key is absent, so callers of
            // isAppEndFlg must allow null.
            returnModel.app_end_flg             = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "app_end_flg"));
            returnModel.app_end_message         = removeKeyFromJSON(rootJSONObject, "app_end_message");
            returnModel.app_store_url           = removeKeyFromJSON(rootJSONObject, "app_store_url");
            returnModel.google_play_store_url   = removeKeyFromJSON(rootJSONObject, "google_play_store_url");
            returnModel.sort_no                 = StringUtil.parseInteger(removeKeyFromJSON(rootJSONObject, "sort_no"));
            returnModel.not_use_flg             = StringUtil.parseBoolean(removeKeyFromJSON(rootJSONObject, "not_use_flg"));

            // Copies whatever is left into attributes, e.g. "created" and
            // "update_notify_flg_android" from the example above.
            returnModel.setAttributesByJSON(rootJSONObject);
            // unnecessaryItems is empty for this class, so this removes nothing. Fixation items
            // need no removal because their keys were already deleted above.
            returnModel.removeUnnecessaryItemsFromAttributes();

            return returnModel;

        } catch(JSONException jE) {
            // Rethrown unchanged so that getInstanceList maps it to code 5011.
            throw jE;
        }
    }

    /**
     * loadメソッドによるデータ取得時に対象から除外するデータのキー名をセット<br/>
     * データ取得時に本メッセージ内のステートメントに従い、モデル固有の情報を整理
     */
    @Override
    protected void initFixationItems() {
        // Lists the keys read into fields, plus update_notify_flg_android and
        // update_notify_flg_ios, which have no field. getInstance does not delete those two, so
        // they stay in attributes unless removeFixationItemsFromAttributes is called.
        fixationItems = new ArrayList<String>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("update_notify_flg_android");
        fixationItems.add("version_android");
        fixationItems.add("update_notify_flg_ios");
        fixationItems.add("version_ios");
        fixationItems.add("app_end_dte");
        fixationItems.add("app_end_flg");
        fixationItems.add("app_store_url");
        fixationItems.add("google_play_store_url");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
        fixationItems.add("app_end_message");
    }

    /**
     * 不要データとして除外してよいデータのキー名をセット<br/>
     * APIのレスポンスには入っているが、本SDK内では扱わない情報がある場合に記述
     */
    @Override
    protected void initUnnecessaryItems() {
        // Must be a list rather than null, because removeUnnecessaryItemsFromAttributes iterates
        // over it. Being empty, it makes that call a no-op.
        unnecessaryItems = new ArrayList<String>();
    }

    /**
     * アプリケーション 06 コードを取得
     * @return アプリケーション 06 コード
     */
    public String getCode() {
        return this.code;
    }

    /**
     * アプリケーション 06 コードをセット
     * @param code アプリケーション 06 コード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * アプリケーション 06 名称を取得
     * @return アプリケーション 06 名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * アプリケーション 06 名称をセット
     * @param name アプリケーション 06 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * アプリケーション 06 名称 (短縮表記)を取得
     * @return アプリケーション 06 名称 (短縮表記)
     */
    public String getShortName() {
        return this.short_name;
    }

    /**
     * アプリケーション 06 名称 (短縮表記)をセット
     * @param shortName アプリケーション 06 名称 (短縮表記)
     */
    public void setShortName(String shortName) {
        this.short_name = shortName;
    }

    /**
     * アプリケーション 06 内部バージョン(Android)を取得
     * @return アプリケーション 06 内部バージョン(Android)
     */
    public String getVersionAndroid() {
        return this.version_android;
    }

    /**
     * アプリケーション 06 内部バージョン(Android)をセット
     * @param versionAndroid アプリケーション 06 内部バージョン(Android)
     */
    public void setVersionAndroid(String versionAndroid) {
        this.version_android = versionAndroid;
    }

    /**
     * アプリケーション 06 内部バージョン(iOS)を取得
     * @return アプリケーション 06 内部バージョン(iOS)
     */
    public String getVersionIos() {
        return this.version_ios;
    }

    /**
     * アプリケーション 06 内部バージョン(iOS)をセット
     * @param versionIos アプリケーション 06 内部バージョン(iOS)
     */
    public void setVersionIos(String versionIos) {
        this.version_ios = versionIos;
    }

    /**
     * アプリ利用終了予定年月日を取得
     * @return アプリ利用終了予定年月日
     */
    public Calendar getAppEndDte() {
        return this.app_end_dte;
    }

    /**
     * アプリ利用終了予定年月日をセット
     * @param appEndDte アプリ利用終了予定年月日
     */
    public void setAppEndDte(Calendar appEndDte) {
        this.app_end_dte = appEndDte;
    }

    /**
     * アプリ利用終了有無を取得
     * @return アプリ利用終了有無
     */
    public Boolean isAppEndFlg() {
        return this.app_end_flg;
    }

    /**
     * アプリ利用終了有無をセット
     * @param appEndFlg アプリ利用終了有無
     */
    public void setAppEndFlg(Boolean appEndFlg) {
        this.app_end_flg = appEndFlg;
    }

    /**
     * アプリ利用終了メッセージを取得
     * @return アプリ利用終了メッセージ
     */
    public String getAppEndMessage() {
        return this.app_end_message;
    }

    /**
     * アプリ利用終了メッセージをセット
     * @param appEndMessage アプリ利用終了メッセージ
     */
    public void setAppEndMessage(String appEndMessage) {
        this.app_end_message = appEndMessage;
    }

    /**
     * アプリストアURL(ios用)を取得
     * @return アプリストアURL(ios用)
     */
    public String getAppStoreUrl() {
        return this.app_store_url;
    }

    /**
     * アプリストアURL(ios用)をセット
     * @param appStoreUrl アプリストアURL(ios用)
     */
    public void setAppStoreUrl(String appStoreUrl) {
        this.app_store_url = appStoreUrl;
    }

    /**
     * アプリストアURL(goole play用)を取得
     * @return アプリストアURL(goole play用)
     */
    public String getGooglePlayStoreUrl() {
        return this.google_play_store_url;
    }

    /**
     * アプリストアURL(goole play用)をセット
     * @param googlePlayStoreUrl アプリストアURL(goole play用)
     */
    public void setGooglePlayStoreUrl(String googlePlayStoreUrl) {
        this.google_play_store_url = googlePlayStoreUrl;
    }

    /**
     * 並び順を取得
     * @return 並び順
     */
    public Integer getSortNo() {
        return this.sort_no;
    }

    /**
     * 並び順をセット
     * @param sortNo 並び順
     */
    public void setSortNo(Integer sortNo) {
        this.sort_no = sortNo;
    }

    /**
     * フィルタを取得
     * @return フィルタ
     */
    public Boolean isNotUseFlg() {
        return this.not_use_flg;
    }

    /**
     * フィルタをセット
     * @param notUseFlg フィルタ
     */
    public void setNotUseFlg(Boolean notUseFlg) {
        this.not_use_flg = notUseFlg;
    }
}
