/*
 * Parses a server user response into one User model. getInstanceList requires contents, accepts
 * user_info either as an object or as an array whose first element is used, and returns an empty
 * list when neither yields data. The fixed keys, named by the public constants, are read into
 * typed fields, with dates converted by CalendarUtil and points by StringUtil; the remaining
 * object then goes to setAttributesByJSON and is pruned by removeUnnecessaryItemsFromAttributes.
 * Adding a fixed key therefore takes a constant, a read in getInstanceList and an entry in
 * initFixationItems.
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
 * モデル: ユーザ(User)<br>
 * <br>
 */
public class User extends AttributesModel {
    /**
     * The key constants name the JSON keys both read by getInstanceList and listed in
     * initFixationItems, so changing one value affects both places.
     */
    public static final String USER_NO_KEY = "user_no";

    public static final String SEX_CD_KEY = "sex_cd";

    public static final String AGE_CONFIG_KEY = "age_config";

    public static final String BUSINESS_CLASS_CD_KEY = "business_class_cd";

    public static final String STATE_CD_KEY = "state_cd";

    public static final String JOIN_DTE_KEY = "join_dte";

    public static final String LOGIN_ID_KEY = "login_id";

    public static final String USER_NAME_KEY = "user_name";

    public static final String USER_LAST_NAME_KEY = "user_last_name";

    public static final String USER_FIRST_NAME_KEY = "user_first_name";

    public static final String USER_FURIGANA_KEY = "user_furigana";

    public static final String USER_LAST_FURIGANA_KEY = "user_last_furigana";

    public static final String USER_FIRST_FURIGANA_KEY = "user_first_furigana";

    public static final String BIRTH_DAY_KEY = "birth_day";

    public static final String POINT_KEY = "point";

    /**
     * The constant name speaks of the last update date, but the JSON key it names is update_date.
     */
    public static final String LAST_UPDATE_DTE_KEY = "update_date";

    public static final String USER_ACCESS_TOKEN_KEY = "user_access_token";

    public static final String USER_ID_KEY = "user_id";

    /** ユーザ番号 */
    private String user_no;

    /** 性別 */
    private String sex_cd;

    /** 年代分類 */
    private String age_config;

    /** 区分 */
    private String business_class_cd;

    /** 状態 */
    private String state_cd;

    /** 入会日時 */
    private Calendar join_dte;

    /** ログインID */
    private String login_id;

    /** ユーザ名 */
    private String user_name;

    /** ユーザ名 */
    private String user_first_name;

    /** ユーザ姓 */
    private String user_last_name;

    /** ユーザ名(ふりがな) */
    private String user_furigana;

    /** ユーザ名(ふりがな) */
    private String user_first_furigana;

    /** ユーザ姓(ふりがな) */
    private String user_last_furigana;

    /** 生年月日 */
    private Calendar birth_day;

    /** ポイント数 */
    private Integer point;

    /** 最終更新日時 */
    private Calendar last_update_dte;

    /** ユーザアクセストークン */
    private String user_access_token;

    /** ユーザ番号(ID) */
    private String user_id;

    /* (非 Javadoc)
     * @see jp.co.quarenia.android.baasatrakuza.model.BaseData#getInstanceList(java.lang.String)
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // Only returnModel is filled; the object this method is called on is used as a parser and
        // its own fields are left untouched.
        try {
            // A missing "contents" makes getJSONObject throw, and it is reported as 5011.
            User returnModel = new User(); // インスタンス生成

            // Malformed response text throws JSONException here, which ends in the native error at
            // the bottom of this method.
            JSONObject rootJSONObject = new JSONObject(json);

            JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");

            // user_info may be a single object or an array; optJSONObject returns null for the
            // array form, which is then tried below.
            JSONObject thirdJSONObject = secondJSONObject.optJSONObject("user_info");
            if (thirdJSONObject == null) {
                JSONArray thirdJSONArray = secondJSONObject.optJSONArray("user_info");
                // A missing user_info and an empty array both give an empty list rather than an
                // error, so callers must handle zero users.
                if (thirdJSONArray == null) {
                    // データ無し
                    return new ArrayList<BaseData>();
                } else if (thirdJSONArray.length() == 0) {
                    // データ無し
                    return new ArrayList<BaseData>();
                } else {
                    // Only the first array element is parsed; any further users in the array are
                    // ignored.
                    thirdJSONObject = (JSONObject) thirdJSONArray.get(0);
                }
            }

            // JSON to インスタンス(固定項目)
            returnModel.user_id = super.removeKeyFromJSON(thirdJSONObject, USER_ID_KEY);
            // Each fixed key is read through removeKeyFromJSON from the same object that
            // setAttributesByJSON receives afterwards; user_id is read just above in the same way.
            returnModel.login_id = super.removeKeyFromJSON(thirdJSONObject, LOGIN_ID_KEY);
            // The full name, last name and first name, and likewise the three furigana keys, are
            // read separately; no combining of last and first names is done here.
            returnModel.user_name = super.removeKeyFromJSON(thirdJSONObject, USER_NAME_KEY);
            returnModel.user_last_name = super.removeKeyFromJSON(thirdJSONObject, USER_LAST_NAME_KEY);
            returnModel.user_first_name = super.removeKeyFromJSON(thirdJSONObject, USER_FIRST_NAME_KEY);
            returnModel.user_furigana = super.removeKeyFromJSON(thirdJSONObject, USER_FURIGANA_KEY);
            returnModel.user_last_furigana = super.removeKeyFromJSON(thirdJSONObject, USER_LAST_FURIGANA_KEY);
            returnModel.user_first_furigana = super.removeKeyFromJSON(thirdJSONObject, USER_FIRST_FURIGANA_KEY);
            returnModel.sex_cd = super.removeKeyFromJSON(thirdJSONObject, SEX_CD_KEY);
            // birth_day, join_dte and update_date are converted by CalendarUtil.getCalendar; the
            // accepted date format and the result for an absent or malformed value are decided
            // there.
            returnModel.birth_day = CalendarUtil.getCalendar(super.removeKeyFromJSON(thirdJSONObject, BIRTH_DAY_KEY));
            returnModel.state_cd = super.removeKeyFromJSON(thirdJSONObject, STATE_CD_KEY);
            returnModel.user_no = super.removeKeyFromJSON(thirdJSONObject, USER_NO_KEY);
            returnModel.join_dte = CalendarUtil
                    .getCalendar(super.removeKeyFromJSON(thirdJSONObject, JOIN_DTE_KEY));
            // last_update_dte is filled from the update_date key, as set by LAST_UPDATE_DTE_KEY.
            returnModel.last_update_dte = CalendarUtil.getCalendar(super.removeKeyFromJSON(thirdJSONObject,
                    LAST_UPDATE_DTE_KEY));
            returnModel.business_class_cd = super.removeKeyFromJSON(thirdJSONObject, BUSINESS_CLASS_CD_KEY);
            returnModel.age_config = super.removeKeyFromJSON(thirdJSONObject, AGE_CONFIG_KEY);
            // point arrives as text and is converted by StringUtil.parseInteger, so the field is
            // an Integer object rather than a primitive.
            returnModel.point = StringUtil.parseInteger(super.removeKeyFromJSON(thirdJSONObject, POINT_KEY));
            returnModel.user_access_token = super.removeKeyFromJSON(thirdJSONObject, USER_ACCESS_TOKEN_KEY);

            // JSON to インスタンス(フリー項目)
            returnModel.setAttributesByJSON(thirdJSONObject);

            // 不要フリー項目削除
            returnModel.removeUnnecessaryItemsFromAttributes();

            // The list holds exactly one user whenever user_info yields an object and parsing
            // succeeds.
            List<BaseData> data = new ArrayList<BaseData>();
            data.add(returnModel);

            return data;

        } catch (JSONException jE) {
            // The JSONException message is dropped and the generic native message is reported
            // instead, so the parser's reason does not reach the caller.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.android.baasatrakuza.model.AttributesModel#initFixationItems()
     */
    @Override
    protected void initFixationItems() {
        // 固定項目リスト
        fixationItems = new ArrayList<String>();
        // Lists every one of the 18 key constants declared above, matching the keys read in
        // getInstanceList.
        fixationItems.add(USER_NO_KEY);
        fixationItems.add(SEX_CD_KEY);
        fixationItems.add(AGE_CONFIG_KEY);
        fixationItems.add(BUSINESS_CLASS_CD_KEY);
        fixationItems.add(STATE_CD_KEY);
        fixationItems.add(JOIN_DTE_KEY);
        fixationItems.add(LOGIN_ID_KEY);
        fixationItems.add(USER_NAME_KEY);
        fixationItems.add(USER_FIRST_NAME_KEY);
        fixationItems.add(USER_LAST_NAME_KEY);
        fixationItems.add(USER_FURIGANA_KEY);
        fixationItems.add(USER_FIRST_FURIGANA_KEY);
        fixationItems.add(USER_LAST_FURIGANA_KEY);
        fixationItems.add(BIRTH_DAY_KEY);
        fixationItems.add(POINT_KEY);
        fixationItems.add(LAST_UPDATE_DTE_KEY);
        fixationItems.add(USER_ACCESS_TOKEN_KEY);
        fixationItems.add(USER_ID_KEY);
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.android.baasatrakuza.model.AttributesModel#initUnnecessaryItems()
     */
    @Override
    protected void initUnnecessaryItems() {
        // 不要フリー項目リスト
        unnecessaryItems = new ArrayList<String>();
        // Several fixed keys (birth_day, join_dte, update_date, user_access_token) also appear in
        // this list, and last_update_dte is listed as well although the parser reads that field
        // from update_date.
        unnecessaryItems.add("birth_day");
        // The remaining entries are server keys with no typed field in this class.
        unnecessaryItems.add("close_follow_flg");
        unnecessaryItems.add("close_mail_flg");
        unnecessaryItems.add("close_post_flg");
        unnecessaryItems.add("close_tel_flg");
        unnecessaryItems.add("dissolution_dte");
        unnecessaryItems.add("dissolution_flg");
        unnecessaryItems.add("facebook_id");
        unnecessaryItems.add("google_user_id");
        unnecessaryItems.add("group_inquiry");
        unnecessaryItems.add("individual_group_cd");
        unnecessaryItems.add("individual_group_cd_name");
        unnecessaryItems.add("join_dte");
        unnecessaryItems.add("last_login_dte");
        unnecessaryItems.add("last_update_dte");
        unnecessaryItems.add("leave_dte");
        unnecessaryItems.add("leave_flg");
        unnecessaryItems.add("level_cd");
        unnecessaryItems.add("level_cd_name");
        unnecessaryItems.add("lock_dte");
        unnecessaryItems.add("lock_flg");
        unnecessaryItems.add("mail_check_flg");
        unnecessaryItems.add("new_contact_no");
        unnecessaryItems.add("onetime_pass_flg");
        unnecessaryItems.add("onetime_pass_limit");
        unnecessaryItems.add("onetime_password");
        unnecessaryItems.add("password_limit");
        unnecessaryItems.add("push_device_token");
        unnecessaryItems.add("smartphonesb_cd");
        unnecessaryItems.add("smartphonesb_cd_name");
        unnecessaryItems.add("tenant_name");
        unnecessaryItems.add("twitter_id");
        unnecessaryItems.add("update_date");
        unnecessaryItems.add("used_language");
        unnecessaryItems.add("used_language_name");
        unnecessaryItems.add("user_access_token");
        unnecessaryItems.add("user_high_class_cd");
        unnecessaryItems.add("user_high_class_cd_name");
        unnecessaryItems.add("user_image_url");
        unnecessaryItems.add("user_image_url_thumbnailurl");
        unnecessaryItems.add("user_image_url_url");
        unnecessaryItems.add("user_limit");
        unnecessaryItems.add("user_logo_url");
        unnecessaryItems.add("user_logo_url_thumbnailurl");
        unnecessaryItems.add("user_logo_url_url");
        unnecessaryItems.add("user_middle_class_cd");
        unnecessaryItems.add("user_middle_class_cd_name");
        unnecessaryItems.add("user_no_limit_flg");
        unnecessaryItems.add("user_reflesh_token");
        unnecessaryItems.add("user_status_cd");
        unnecessaryItems.add("user_status_cd_name");
        unnecessaryItems.add("user_type_cd");
        unnecessaryItems.add("user_type_cd_name");
        unnecessaryItems.add("yahoo_user_id");
        unnecessaryItems.add("zip_cd");
    }

    /**
     * ユーザIDを返却<br>
     * <br>
     * @return ユーザID
     */
    public String getUserId() {
        // Filled from the user_id key of the parsed user_info object.
        return user_id;
    }

    /**
     * ユーザIDを設定<br>
     * <br>
     * @param user_id
     *            ユーザID
     */
    public void setUserId(String user_id) {
        // Stores the value as given, with no check or conversion; the other setters in this class
        // behave the same way.
        this.user_id = user_id;
    }

    /**
     * ログインIdを返却<br>
     * <br>
     * @return ログインId
     */
    public String getLoginId() {
        // Filled from the login_id key.
        return login_id;
    }

    /**
     * ログインIdを設定<br>
     * <br>
     * @param login_id
     *            ログインId
     */
    public void setLoginId(String login_id) {
        this.login_id = login_id;
    }

    /**
     * ユーザ名を返却<br>
     * <br>
     * @return ユーザ名
     */
    public String getUserName() {
        // Filled from the user_name key, separately from the first and last name fields below.
        return user_name;
    }

    /**
     * ユーザ名を設定<br>
     * <br>
     * @param user_name
     *            ユーザ名
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * ユーザ姓を返却<br>
     * <br>
     * @return ユーザ姓
     */
    public String getUserLastName() {
        return user_last_name;
    }

    /**
     * ユーザ姓を設定<br>
     * <br>
     * @param user_last_name
     *            ユーザ姓
     */
    public void setUserLastName(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    /**
     * ユーザ名を返却<br>
     * <br>
     * @return ユーザ名
     */
    public String getUserFirstName() {
        // Filled from user_first_name, while getUserLastName reads user_last_name.
        return user_first_name;
    }

    /**
     * ユーザ名を設定<br>
     * <br>
     * @param user_first_name
     *            ユーザ名
     */
    public void setUserFirstName(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    /**
     * ユーザ名(ふりがな)を返却<br>
     * <br>
     * @return ユーザ名(ふりがな)
     */
    public String getUserFurigana() {
        // Filled from user_furigana, separately from the first and last furigana keys.
        return user_furigana;
    }

    /**
     * ユーザ名(ふりがな)を設定<br>
     * <br>
     * @param user_furigana
     *            ユーザ名(ふりがな)
     */
    public void setUserFurigana(String user_furigana) {
        this.user_furigana = user_furigana;
    }

    /**
     * ユーザ姓(ふりがな)を返却<br>
     * <br>
     * @return ユーザ姓(ふりがな)
     */
    public String getUserLastFurigana() {
        return user_last_furigana;
    }

    /**
     * ユーザ姓(ふりがな)を設定<br>
     * <br>
     * @param user_last_furigana
     *            ユーザ姓(ふりがな)
     */
    public void setUserLastFurigana(String user_last_furigana) {
        this.user_last_furigana = user_last_furigana;
    }

    /**
     * ユーザ名(ふりがな)を返却<br>
     * <br>
     * @return ユーザ名(ふりがな)
     */
    public String getUserFirstFurigana() {
        return user_first_furigana;
    }

    /**
     * ユーザ名(ふりがな)を設定<br>
     * <br>
     * @param user_first_furigana
     *            ユーザ名(ふりがな)
     */
    public void setUserFirstFurigana(String user_first_furigana) {
        this.user_first_furigana = user_first_furigana;
    }

    /**
     * 性別コードを返却<br>
     * <br>
     * @return 性別コード
     */
    public String getSexCd() {
        // Holds the sex_cd code exactly as received; no mapping to a meaning is done here.
        return sex_cd;
    }

    /**
     * 性別コードを設定<br>
     * <br>
     * @param sex_cd
     *            性別コード
     */
    public void setSexCd(String sex_cd) {
        this.sex_cd = sex_cd;
    }

    /**
     * 生年月日を返却<br>
     * <br>
     * @return 生年月日
     */
    public Calendar getBirthDay() {
        // Returns the stored Calendar itself, so a caller that changes it also changes this model;
        // the same holds for the join and update dates.
        return birth_day;
    }

    /**
     * 生年月日を設定<br>
     * <br>
     * @param birth_day
     *            生年月日
     */
    public void setBirthDay(Calendar birth_day) {
        this.birth_day = birth_day;
    }

    /**
     * 状態コードを返却<br>
     * <br>
     * @return 状態コード
     */
    public String getStateCd() {
        // Holds the state_cd code exactly as received from the response.
        return state_cd;
    }

    /**
     * 状態コードを設定<br>
     * <br>
     * @param state_cd
     *            状態コード
     */
    public void setStateCd(String state_cd) {
        this.state_cd = state_cd;
    }

    /**
     * ユーザ番号を返却<br>
     * <br>
     * @return ユーザ番号
     */
    public String getUserNo() {
        // user_no comes from its own key and is read independently of user_id.
        return user_no;
    }

    /**
     * ユーザ番号を設定<br>
     * <br>
     * @param user_no
     *            ユーザ番号
     */
    public void setUserNo(String user_no) {
        this.user_no = user_no;
    }

    /**
     * 入会日時を返却<br>
     * <br>
     * @return 入会日時
     */
    public Calendar getJoinDte() {
        // Parsed from the join_dte key by CalendarUtil.getCalendar.
        return join_dte;
    }

    /**
     * 入会日時を設定<br>
     * <br>
     * @param join_dte
     *            入会日時
     */
    public void setJoinDte(Calendar join_dte) {
        this.join_dte = join_dte;
    }

    /**
     * 最終更新日時を返却<br>
     * <br>
     * @return 最終更新日時
     */
    public Calendar getLastUpdateDte() {
        // Parsed from the update_date key, not from a key named last_update_dte.
        return last_update_dte;
    }

    /**
     * 最終更新日時を設定<br>
     * <br>
     * @param last_update_dte
     *            最終更新日時
     */
    public void setLastUpdateDte(Calendar last_update_dte) {
        this.last_update_dte = last_update_dte;
    }

    /**
     * 区分コードを返却<br>
     * <br>
     * @return 区分コード
     */
    public String getBusinessClassCd() {
        // Holds the business_class_cd code as a raw string.
        return business_class_cd;
    }

    /**
     * 区分コードを設定<br>
     * <br>
     * @param business_class_cd
     *            区分コード
     */
    public void setBusinessClassCd(String business_class_cd) {
        this.business_class_cd = business_class_cd;
    }

    /**
     * ポイント数を返却<br>
     * <br>
     * @return ポイント数
     */
    public Integer getPoint() {
        // Holds the result of StringUtil.parseInteger on the point text.
        return point;
    }

    /**
     * ポイント数を設定<br>
     * <br>
     * @param point
     *            ポイント数
     */
    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * 年代分類を返却<br>
     * <br>
     * @return 年代分類
     */
    public String getAgeConfig() {
        // age_config is kept as the raw string from the response.
        return age_config;
    }

    /**
     * 年代分類を設定<br>
     * <br>
     * @param age_config
     *            年代分類
     */
    public void setAgeConfig(String age_config) {
        this.age_config = age_config;
    }

    /**
     * ユーザアクセストークンを返却<br>
     * <br>
     * @return ユーザアクセストークン
     */
    public String getUserAccessToken() {
        // Read from user_access_token even though that key is also on the unnecessary list.
        return user_access_token;
    }

    /**
     * アクセストークンを設定<br>
     * <br>
     * @param user_access_token
     *            ユーザアクセストークン
     */
    public void setUserAccessToken(String user_access_token) {
        this.user_access_token = user_access_token;
    }

}
