/*
 * Parses a server JSON response into a list of locale entries, each holding a code, display names,
 * flags, a sort number and a java.util.Locale built from the language code. getInstanceList walks
 * to the contents.data array and passes each element as JSON text to getInstance. getInstance
 * fills the fields from the fixed keys, derives the Locale, and hands the rest of the object to
 * the inherited attribute handling. initFixationItems and initUnnecessaryItems provide the key
 * lists the base class uses. JSON errors at either level reach the caller as RKZResponseStatus.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ロケーションコードクラス
 */
public class LocaleData extends AttributesModel {

    // 設計書から定義されている単項目
    /** ロケーションコード */
    private String code;
    /** 言語名 */
    private String name;
    /** デフォルト言語フラグ */
    private Boolean default_flg;
    /** 言語コード */
    private String language_cd;
    /** 言語名 */
    private String language_name;
    /** 表示順 */
    private Integer sort_no;
    /** 利用不可フラグ */
    private Boolean not_use_flg;

    // SDKで追加したプロパティ
    /** Locale */
    private Locale locale;

    /**
     * 継承 getInstanceList
     * @param json
     * @return
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // jsonを分解して、「contents」以下の「data」をList<BaseData>に格納して返す
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            // A response without "contents" counts as an error reported with the native code and
            // message.
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            // A "contents" block without "data" counts as an empty result and gives a new empty
            // list.
            if (this.isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }

            // getJSONArray throws when "data" is not an array, and the catch below converts it.
            JSONArray jSONArray = secondJSONObject.getJSONArray("data");
            List<BaseData> data = new ArrayList<BaseData>();

            for (int i = 0; i < jSONArray.length(); i++) {
                // Each element is turned back into JSON text and parsed again by getInstance;
                // order follows the array.
                data.add(this.getInstance(jSONArray.optString(i)));
            }

            return data;

        } catch (JSONException jE) {
            // Only JSON errors raised at this level reach this catch, since getInstance converts
            // its own.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * ロケーションデータモデルクラス生成
     * @param json
     * @return
     */
    private LocaleData getInstance(String json) throws RKZResponseStatus {
        LocaleData returnModel = new LocaleData();
        try {
            JSONObject jSONObject = new JSONObject(json);
            // 設計書から定義されている単項目を取得
            returnModel.code = this.removeKeyFromJSON(jSONObject, "code");
            returnModel.name = this.removeKeyFromJSON(jSONObject, "name");
            returnModel.default_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(jSONObject, "default_flg"));
            returnModel.language_cd = this.removeKeyFromJSON(jSONObject, "language_cd");
            // language_name is filled from the JSON key "language_cd_name", not from a key named
            // "language_name".
            returnModel.language_name = this.removeKeyFromJSON(jSONObject, "language_cd_name");
            returnModel.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "sort_no"));
            returnModel.not_use_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(jSONObject, "not_use_flg"));

            // When the language code is empty, locale is left null.
            if (!StringUtil.isEmpty(returnModel.language_cd)) {
                // The code is split on hyphens, so "ja-JP" gives Locale("ja", "JP") and "en" gives
                // Locale("en"); with more than two parts only the first two are used, so
                // "zh-Hant-TW" gives Locale("zh", "Hant").
                String[] langList = returnModel.language_cd.split("-");
                if (langList.length > 1) {
                    returnModel.locale = new Locale(langList[0], langList[1]);
                }else{
                    returnModel.locale = new Locale(returnModel.language_cd);
                }
            }

            // The attribute handling and the unneeded-item cleanup run only after the fixed keys
            // are read and the Locale is derived.
            returnModel.setAttributesByJSON(jSONObject);
            returnModel.removeUnnecessaryItemsFromAttributes();
            return returnModel;
        } catch (JSONException jE) {
            // This method converts its own JSONException, so callers of getInstanceList receive
            // RKZResponseStatus either way.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * 継承 initFixationItems
     */
    @Override
    protected void initFixationItems() {
        this.fixationItems = new ArrayList<String>();
        this.fixationItems.add("code");
        this.fixationItems.add("name");
        this.fixationItems.add("default_flg");
        this.fixationItems.add("language_cd");
        this.fixationItems.add("language_cd_name");
        this.fixationItems.add("sort_no");
        this.fixationItems.add("not_use_flg");
        // Besides the keys read in getInstance, the list holds "attribute" and "locale"; locale is
        // computed in getInstance rather than read from the JSON.
        this.fixationItems.add("attribute");
        // SDKで追加したプロパティ
        this.fixationItems.add("locale");
    }

    /**
     * 継承 initUnnecessaryItems
     */
    @Override
    protected void initUnnecessaryItems() {
        // No keys are marked as unneeded, so the list is empty rather than null.
        this.unnecessaryItems = new ArrayList<String>();
    }

    /**
     * ロケーションコード取得メソッド
     * @return ロケーションコード
     */
    public String getCode() {
        return this.code;
    }

    /**
     * ロケーションコード設定メソッド
     * @param code ロケーションコード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 言語名取得メソッド
     * @return 言語名
     */
    public String geName() {
        // geName returns the same name field as getName.
        return this.name;
    }

    /**
     * 言語名取得メソッド
     * @return 言語名
     */
    public String getName() {
        return this.name;
    }

    /**
     * 言語名設定メソッド
     * @param name 言語名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * デフォルト言語フラグ取得メソッド
     * @return デフォルト言語フラグ
     */
    public Boolean isefaultFlg() {
        // isefaultFlg returns the default_flg value set by getInstance or setDefaultFlg.
        return this.default_flg;
    }

    /**
     * デフォルト言語フラグ設定メソッド
     * @param default_flg デフォルト言語フラグ
     */
    public void setDefaultFlg(Boolean default_flg) {
        this.default_flg = default_flg;
    }

    /**
     * 言語コード取得メソッド
     * @return 言語コード
     */
    public String getLanguageCd() {
        return this.language_cd;
    }

    /**
     * 言語コード設定メソッド
     * @param language_cd 言語コード
     */
    public void setLanguageCd(String language_cd) {
        // Setting the language code does not rebuild locale, which only getInstance derives, so
        // setLocale must be called separately to keep the two in step.
        this.language_cd = language_cd;
    }

    /**
     * 言語名取得メソッド
     * @return 言語名
     */
    public String getLanguageName() {
        return this.language_name;
    }

    /**
     * 言語名設定メソッド
     * @param language_name 言語名
     */
    public void setLanguageName(String language_name) {
        this.language_name = language_name;
    }

    /**
     * 表示順取得メソッド
     * @return 表示順
     */
    public Integer getSortNo() {
        return this.sort_no;
    }

    /**
     * 表示順設定メソッド
     * @param sort_no 表示順
     */
    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * 利用不可フラグ取得メソッド
     * @return 利用不可フラグ
     */
    public Boolean isNotUseFlg() {
        return this.not_use_flg;
    }

    /**
     * 利用不可フラグ設定メソッド
     * @param not_use_flg 利用不可フラグ
     */
    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }

    /**
     * SDKで追加したプロパティ
     * Localeの取得
     * @return Locale
     */
    public Locale getLocale() {
        return this.locale;
    }
    /**
     * SDKで追加したプロパティ
     * Localeの設定
     */
    public void setLocale(Locale locale) {
        // The Locale is stored as given and is not checked against language_cd.
        this.locale = locale;
    }
}
