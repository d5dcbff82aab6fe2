/*
 * Parses user detail records from server JSON. getInstanceList opens the "contents" object,
 * returns an empty list when it has no "data", and hands each array element to getInstance as
 * text. getInstance moves each fixed key out of the parsed object into its typed field and builds
 * the optional favorite and favorite-summary objects. It then passes either the nested
 * "attributes" object or the keys that remain to setAttributesByJSON as free-form attributes.
 * Removing the fixed keys first keeps them out of the flat attribute set, and initFixationItems
 * names the same thirteen keys.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザー情報詳細を格納する<br>
 */
public class UserDetail extends AttributesModel {

    /**
     * Maps each public visibility level to the four-digit code used in the JSON, for example
     * "0003" for Public.
     */
    public enum VisibilityType {

        /** 非公開 */
        Private("0001"),

        /** ユーザのみ公開 */
        PublicToUsers("0002"),

        /** 全体公開 */
        Public("0003");

        private final String type;

        private VisibilityType(String type) {
            this.type = type;
        }

        public String getString() {
            return type;
        }

        /**
         * Searches the codes one by one; an unknown value or null returns null rather than
         * throwing, so callers must allow a null visibility.
         */
        public static VisibilityType of(String value) {
            for (VisibilityType type : VisibilityType.values()) {
                if (type.getString().equals(value)) {
                    return type;
                }
            }
            return null;
        }

    }

    /*************
     * メンバ変数
     *************/

    /** オブジェクトのID */
    String  object_id;

    /** オブジェクトのコード */
    String  code;

    /** オブジェクトの表示順 */
    Integer sort_no;

    /** パラメータの作成日時 */
    Calendar sys_insert_date;

    /** パラメータの更新日時 */
    Calendar sys_update_date;

    /** ID */
    String  id;

    /** 表示順 */
    Integer object_sort_no;

    /** ユーザID */
    String  user_id;

    /** テナントID */
    String  user_tenant_id;

    /** ユーザNO */
    String  user_no;

    /** 公開区分 */
    VisibilityType visibility;

    /** ユーザのお気に入り情報 */
    Favorite sys_favorite;

    /** ユーザのお気に入り合計 */
    FavoriteSummary sys_favorite_sum;

    /**
     * JSONデータからModelデータの配列を取得する際のデータを処理するメソッド
     *
     * @param strJSON  JSON文字列
     * @return  Modelデータの配列
     */
    @Override
    public List<BaseData> getInstanceList(String strJSON) throws RKZResponseStatus {
        try {
            JSONObject rootJSONObject = new JSONObject(strJSON);
            if (isNoData(rootJSONObject, "contents")) throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            // Contents without a "data" entry count as zero records, not an error, unlike a
            // missing "contents", which throws above.
            if (this.isNoData(secondJSONObject, "data")) return new ArrayList<BaseData>();

            JSONArray jSONArray = secondJSONObject.getJSONArray("data");
            List<BaseData> data = new ArrayList<BaseData>();
            for(int i = 0; i < jSONArray.length(); i++){
                // optString gives each array element as JSON text, so every record object is
                // serialized here and parsed again by getInstance; the resulting list keeps the
                // array order.
                data.add( UserDetail.this.getInstance(jSONArray.optString(i)));
            }
            return data;

        } catch (JSONException jE) {
            // Any JSON parse failure, including one from a single record, surfaces as
            // RKZResponseStatus with the native error code and the parser's message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * クラスのインスタンスを取得するためのPublicメソッド
     *
     * @param strJSON  JSON形式の文字列
     * @return  インスタンス
     * @throws org.json.JSONException
     */
    public UserDetail getInstance(String strJSON) throws JSONException {
        UserDetail returnModel = new UserDetail();

        try {
            // The fixed keys are removed, not just read, so that the object left afterwards holds
            // only free-form parameters. remove returns null for a missing key and JSONObject.NULL
            // for an explicit null, and String.valueOf turns both into the text "null". An absent
            // object_id, code, id or user field therefore becomes "null" rather than a Java null.
            JSONObject jSONObject = new JSONObject(strJSON);

            /** 固定項目の処理 */
            returnModel.object_id        = String.valueOf(jSONObject.remove("object_id"));
            returnModel.code             = String.valueOf(jSONObject.remove("code"));
            returnModel.sort_no          = StringUtil.parseInteger(String.valueOf(jSONObject.remove("sort_no")));
            returnModel.sys_insert_date  = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "sys_insert_date"));
            returnModel.sys_update_date  = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "sys_update_date"));
            returnModel.id               = String.valueOf(jSONObject.remove("id"));
            returnModel.object_sort_no   = StringUtil.parseInteger(String.valueOf(jSONObject.remove("object_sort_no")));
            returnModel.user_id          = String.valueOf(jSONObject.remove("user_id"));
            returnModel.user_tenant_id   = String.valueOf(jSONObject.remove("user_tenant_id"));
            returnModel.user_no          = String.valueOf(jSONObject.remove("user_no"));
            // A missing visibility reaches of as "null", matches no code and leaves visibility
            // null; a value of "0002" would give PublicToUsers.
            returnModel.visibility       = VisibilityType.of(String.valueOf(jSONObject.remove("visibility")));

            // optJSONObject yields null when the key is absent or not an object; sys_favorite then
            // stays null and the key is left in place.
            JSONObject favoriteJSONObject = jSONObject.optJSONObject("sys_favorite");
            if (favoriteJSONObject != null) {
                // Removed before attributes are read so the nested favorite object is not also
                // treated as a free-form attribute.
                jSONObject.remove("sys_favorite");

                Favorite favorite = new Favorite();
                favorite.setIsFavorite(StringUtil.parseBoolean(String.valueOf(favoriteJSONObject.remove("is_favorite"))));
                favorite.setFavoriteDate(CalendarUtil.getCalendar(this.removeKeyFromJSON(favoriteJSONObject, "favorite_date")));
                returnModel.sys_favorite = favorite;
            }

            // Follows the sys_favorite pattern: only a nested object produces a FavoriteSummary,
            // which holds just favorite_count.
            JSONObject favoriteSummaryJSONObject = jSONObject.optJSONObject("sys_favorite_sum");
            if (favoriteSummaryJSONObject != null) {
                jSONObject.remove("sys_favorite_sum");

                FavoriteSummary  favoriteSummary = new FavoriteSummary();
                favoriteSummary.setFavoriteCount(StringUtil.parseInteger(String.valueOf(favoriteSummaryJSONObject.remove("favorite_count"))));
                returnModel.sys_favorite_sum = favoriteSummary;
            }

            // ユーザ属性は attributes として取得される。フラットに取得された場合にも対応
            if (jSONObject.has("attributes")) {
                // When a nested "attributes" object exists, only its keys become attributes, and
                // any other leftover top-level keys are ignored.
                returnModel.setAttributesByJSON(jSONObject.getJSONObject("attributes"));
            } else {
                // 固定項目は除去済みのため、ここには自由定義パラメータのみが渡されている
                returnModel.setAttributesByJSON(jSONObject);
            }

            // Runs after the attributes are set; for this class initUnnecessaryItems leaves the
            // list empty.
            returnModel.removeUnnecessaryItemsFromAttributes();

            return returnModel;

        } catch (JSONException jE) {
            throw jE;
        }
    }

    /**
     * 固定項目を設定するメソッド
     */
    @Override
    protected void initFixationItems() {
        // Mirrors the thirteen keys that getInstance consumes into typed fields.
        fixationItems = new ArrayList<String>();
        fixationItems.add("object_id");
        fixationItems.add("code");
        fixationItems.add("sort_no");
        fixationItems.add("sys_insert_date");
        fixationItems.add("sys_update_date");
        fixationItems.add("sys_favorite");
        fixationItems.add("sys_favorite_sum");
        fixationItems.add("id");
        fixationItems.add("object_sort_no");
        fixationItems.add("user_id");
        fixationItems.add("user_tenant_id");
        fixationItems.add("user_no");
        fixationItems.add("visibility");
    }

    /**
     * 不要項目を設定するメソッド
     */
    @Override
    protected void initUnnecessaryItems() {
        unnecessaryItems = new ArrayList<String>();
    }

    public String getObjectId() {
        return object_id;
    }

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSortNo() {
        return sort_no;
    }

    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    public Calendar getSysInsertDate() {
        return sys_insert_date;
    }

    public void setSysInsertDate(Calendar sys_insert_date) {
        this.sys_insert_date = sys_insert_date;
    }

    public Calendar getSysUpdateDate() {
        return sys_update_date;
    }

    public void setSysUpdateDate(Calendar sys_update_date) {
        this.sys_update_date = sys_update_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getObjectSortNo() {
        return object_sort_no;
    }

    public void setObjectSortNo(Integer object_sort_no) {
        this.object_sort_no = object_sort_no;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getUserTenantId() {
        return user_tenant_id;
    }

    public void setUserTenantId(String user_tenant_id) {
        this.user_tenant_id = user_tenant_id;
    }

    public String getUserNo() {
        return user_no;
    }

    public void setUserNo(String user_no) {
        this.user_no = user_no;
    }

    /**
     * Null when the response held no visibility or an unrecognized code.
     */
    public VisibilityType getVisibility() {
        return visibility;
    }

    public void setVisibility(VisibilityType visibility) {
        this.visibility = visibility;
    }

    /**
     * Null unless the response carried sys_favorite as an object.
     */
    public Favorite getSysFavorite() {
        return sys_favorite;
    }

    public void setSysFavorite(Favorite sys_favorite) {
        this.sys_favorite = sys_favorite;
    }

    public FavoriteSummary getSysFavoriteSum() {
        return sys_favorite_sum;
    }

    public void setSysFavoriteSum(FavoriteSummary sys_favorite_sum) {
        this.sys_favorite_sum = sys_favorite_sum;
    }

}
