/*
 * Parses a stamp history response into MyStampHistory entries. getInstanceList walks down
 * contents, then data, then the contact_list array, and passes each array element as JSON text to
 * the private getInstance, which builds one entry per element. Field values are read through the
 * inherited removeKeyFromJSON using the same six key names that initFixationItems registers, so a
 * key renamed in one place must be renamed in the other. A missing contents level is treated as an
 * error, but a missing data or contact_list level is not.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スタンプ履歴
 *
 */
public class MyStampHistory extends AttributesModel {
    /** コンタクト区分コード */
    private String contact_class_cd;

    /** スタンプラリーコード */
    private String stamp_rally_cd;

    /** スタンプラリー名 */
    private String stamp_rally_name;

    /** スポットコード */
    private String stamp_rally_spot_cd;

    /** スポット名 */
    private String stamp_rally_spot_name;

    /** 日時 */
    private Calendar contact_date;

    /**
     * For example, {"contents":{"data":{"contact_list":[{...},{...}]}}} yields two entries in
     * array order. If data or contact_list is absent the result is an empty list, and malformed
     * JSON at any level surfaces as an RKZResponseStatus carrying the parser's message.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // 返却値作成
        List<BaseData> data;
        JSONObject rootJSONObject;
        JSONObject secondJSONObject;
        JSONObject thirdJSONObject;
        JSONArray jSONArray;

        try {
            rootJSONObject = new JSONObject(json);
            // Without contents there is nothing to read, so a native error status is thrown rather
            // than an empty list being returned.
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            secondJSONObject = rootJSONObject.optJSONObject("contents");
            if (isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }

            // Here data is read as an object that wraps contact_list, unlike MyCoupon and
            // NewsReadHistory, which read data as the array itself.
            thirdJSONObject = secondJSONObject.optJSONObject("data");
            if (isNoData(thirdJSONObject, "contact_list")) {
                return new ArrayList<BaseData>();
            }
            jSONArray = thirdJSONObject.optJSONArray("contact_list");
            data = new ArrayList<BaseData>();

            for (int i = 0; i < jSONArray.length(); i++) {
                // Any element that getInstance cannot parse throws out of the loop, so the caller
                // gets either every entry or an exception.
                data.add(this.getInstance(jSONArray.optString(i)));
            }
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
        return data;
    }

    /**
     * Converts JSON errors into RKZResponseStatus itself, so per-element parse failures reach the
     * caller already wrapped. Each call returns a new object, and the calling instance is not
     * modified.
     */
    private MyStampHistory getInstance(String json) throws RKZResponseStatus {
        // 返却値空データ生成
        MyStampHistory returnModel = new MyStampHistory();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);

            returnModel.contact_class_cd = this.removeKeyFromJSON(jsonObject, "contact_class_cd");
            returnModel.stamp_rally_cd = this.removeKeyFromJSON(jsonObject, "stamp_rally_cd");
            // Both name fields come from keys ending in _cd_name, not from keys ending in plain
            // _name.
            returnModel.stamp_rally_name = this.removeKeyFromJSON(jsonObject, "stamp_rally_cd_name");
            returnModel.stamp_rally_spot_cd = this.removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd");
            returnModel.stamp_rally_spot_name = this.removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd_name");
            returnModel.contact_date = CalendarUtil.getCalendar(this.removeKeyFromJSON(jsonObject, "contact_date"));
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
        return returnModel;
    }

    /**
     * Lists the keys mapped to dedicated fields; this list must stay in step with the keys read in
     * getInstance.
     */
    @Override
    protected void initFixationItems() {
        this.fixationItems = new ArrayList<String>();

        this.fixationItems.add("contact_class_cd");
        this.fixationItems.add("stamp_rally_cd");
        this.fixationItems.add("stamp_rally_cd_name");
        this.fixationItems.add("stamp_rally_spot_cd");
        this.fixationItems.add("stamp_rally_spot_cd_name");
        this.fixationItems.add("contact_date");
    }

    /**
     * No keys are flagged as unnecessary for this model, so an empty list is assigned.
     */
    @Override
    protected void initUnnecessaryItems() {
        this.unnecessaryItems = new ArrayList<String>();
    }

    /**
     * コンタクト区分コードを取得する
     * @return コンタクト区分コード
     */
    public String getContactClassCd() {
        return contact_class_cd;
    }

    /**
     * コンタクト区分コードを設定する
     * @param 　contact_class_cd 　コンタクト区分コード
     */
    public void setContactClassCd(String contact_class_cd) {
        this.contact_class_cd = contact_class_cd;
    }

    /**
     * スタンプラリーコードを取得する
     * @return スタンプラリーコード
     */
    public String getStampRallyCd() {
        return stamp_rally_cd;
    }

    /**
     * スタンプラリーコードを設定する
     * @param stamp_rally_cd スタンプラリーコード
     */
    public void setStampRallyCd(String stamp_rally_cd) {
        this.stamp_rally_cd = stamp_rally_cd;
    }

    /**
     * スタンプラリー名を取得する
     * @return スタンプラリー名
     */
    public String getStampRallyName() {
        return stamp_rally_name;
    }

    /**
     * スタンプラリー名を設定する
     * @param stamp_rally_name スタンプラリー名
     */
    public void setStampRallyName(String stamp_rally_name) {
        this.stamp_rally_name = stamp_rally_name;
    }

    /**
     * スポットコードを取得する
     * @return スポットコード
     */
    public String getStampRallySpotCd() {
        return stamp_rally_spot_cd;
    }

    /**
     * スポットコードを設定する
     * @param stamp_rally_spot_cd スポットコード
     */
    public void setStampRallySpotCd(String stamp_rally_spot_cd) {
        this.stamp_rally_spot_cd = stamp_rally_spot_cd;
    }

    /**
     * スポット名を取得する
     * @return スポット名
     */
    public String getStampRallySpotName() {
        return stamp_rally_spot_name;
    }

    /**
     * スポット名を設定する
     * @param stamp_rally_spot_name スポット名
     */
    public void setStampRallySpotName(String stamp_rally_spot_name) {
        this.stamp_rally_spot_name = stamp_rally_spot_name;
    }

    /**
     * 日時（日付、時間）を取得する
     * @return 日時（日付、時間）
     */
    public Calendar getContactDate() {
        return contact_date;
    }

    /**
     * 日時（日付、時間）を設定する
     * @param contact_date 日時（日付、時間）
     */
    public void setContactDate(Calendar contact_date) {
        this.contact_date = contact_date;
    }

}
