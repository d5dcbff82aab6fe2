/*
 * Parses a server JSON response into a list of beacon spot models, each holding its own fields and
 * the comma-separated codes of the beacons it groups. getInstanceList walks the response down to
 * the contents.data array and passes each element as JSON text to getInstance. getInstance fills a
 * new BeaconSpot from the fixed keys and hands the rest of the object to the inherited attribute
 * handling. initFixationItems and initUnnecessaryItems supply the key lists the base class works
 * with. setBeacon resolves the stored beacon codes against a Beacon list from the caller, so
 * beacon_code must already be filled when it is called.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ビーコン集約スポット
 */
public class BeaconSpot extends AttributesModel {

    /** スポットキー(集約先) */
    private String code;
    /** スポット名(集約先) */
    private String name;
    /** スポット略称(集約先) */
    private String short_name;
    /** 対象ビーコンリスト(集約先) */
    private List<String> beacon_code;
    /** Iphone検知距離(集約先) */
    private Integer beacon_range_for_iphone;
    /** Android検知距離(集約先) */
    private Integer beacon_range_for_android;
    /** 表示順 */
    private Integer sort_no;
    /** 利用不可フラグ */
    private Boolean not_use_flg;

    /** 対象ビーコンリスト */
    private List<Beacon> beacon;

    /**
     * 継承 getInstanceList
     * @param json
     * @return
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

        try {

            JSONObject rootJSONObject = new JSONObject(json);
            // A response without a "contents" block counts as an error, not an empty result, and
            // is reported with the native error code and message.
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            // A "contents" block without "data" counts as a valid empty result, so the caller gets
            // a new empty list rather than null.
            if (this.isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }

            // getJSONArray, unlike the opt variants above, throws JSONException when "data" is not
            // an array; the catch below converts that.
            JSONArray jSONArray = secondJSONObject.getJSONArray("data");
            List<BaseData> data = new ArrayList<BaseData>();

            for (int i = 0; i < jSONArray.length(); i++) {
                // optString turns each array element back into JSON text, which getInstance parses
                // again into its own JSONObject; the list keeps the array's order.
                data.add(this.getInstance(jSONArray.optString(i)));
            }

            return data;

        } catch (JSONException jE) {
            // JSONExceptions from this method and those rethrown by getInstance both end up here,
            // so callers only ever see RKZResponseStatus.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * ビーコン集約スポットモデルクラス生成
     * @param json
     * @return
     */
    private BeaconSpot getInstance(String json) throws JSONException {
        try {
            // A fresh BeaconSpot is filled and returned; the instance running this method only
            // acts as the parser.
            BeaconSpot returnModel = new BeaconSpot();

            JSONObject jSONObject = new JSONObject(json);
            // 設計書から定義されている単項目を取得
            returnModel.code = this.removeKeyFromJSON(jSONObject, "code");
            returnModel.name = this.removeKeyFromJSON(jSONObject, "name");
            returnModel.short_name = this.removeKeyFromJSON(jSONObject, "short_name");
            returnModel.beacon_code = new ArrayList<String>();
            // The "beacon" value is split on commas without trimming, so "B1,B2" gives codes B1
            // and B2, while "B1, B2" keeps the leading space in the second code; String.split also
            // drops trailing empty pieces, so "B1,B2," still gives two codes.
            String[] beaconCodes = this.removeKeyFromJSON(jSONObject, "beacon").split(",");
            for (String beaconCode : beaconCodes) {
                returnModel.beacon_code.add(beaconCode);
            }
            // Range, flag and sort values arrive as strings and are converted by StringUtil before
            // being stored in their boxed fields.
            returnModel.beacon_range_for_iphone = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "beacon_range_for_iphone"));
            returnModel.beacon_range_for_android = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "beacon_range_for_android"));
            returnModel.not_use_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(jSONObject, "not_use_flg"));
            returnModel.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "sort_no"));

            // The remaining object goes to the base-class attribute handling only after every
            // fixed key has been read, and the unneeded-item cleanup then runs on the new model.
            returnModel.setAttributesByJSON(jSONObject);
            returnModel.removeUnnecessaryItemsFromAttributes();

            return returnModel;
        } catch (JSONException jE) {
            // The exception is rethrown unchanged; getInstanceList converts it to
            // RKZResponseStatus.
            throw jE;
        }
    }

    /**
     * 継承 initFixationItems
     */
    @Override
    protected void initFixationItems() {
        // These are the JSON keys read into dedicated fields by getInstance; the list uses the
        // JSON key "beacon", not the field name beacon_code, so a new field needs an entry here
        // and a read in getInstance.
        this.fixationItems = new ArrayList<String>();
        this.fixationItems.add("code");
        this.fixationItems.add("name");
        this.fixationItems.add("short_name");
        this.fixationItems.add("beacon");
        this.fixationItems.add("beacon_range_for_iphone");
        this.fixationItems.add("beacon_range_for_android");
        this.fixationItems.add("not_use_flg");
        this.fixationItems.add("sort_no");
    }

    /**
     * 継承 initUnnecessaryItems
     */
    @Override
    protected void initUnnecessaryItems() {
        // No keys are marked as unneeded for this model, so the list is empty rather than null.
        this.unnecessaryItems = new ArrayList<String>();
    }

    /**
     * スポットキー取得メソッド
     * @return スポットキー
     */
    public String getCode() {
        return this.code;
    }

    /**
     * スポットキー設定メソッド
     * @param code スポットキー
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * スポット名取得メソッド
     * @return スポット名
     */
    public String getName() {
        return this.name;
    }

    /**
     * スポット名設定メソッド
     * @param name スポット名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * スポット略称取得メソッド
     * @return スポット略称
     */
    public String getShortName() {
        return this.short_name;
    }

    /**
     * スポット略称設定メソッド
     * @param shortName スポット略称
     */
    public void setShortName(String shortName) {
        this.short_name = shortName;
    }

    /**
     * 対象ビーコンリスト取得メソッド
     * @return 対象ビーコンリスト
     */
    public List<String> getBeaconCode() {
        return this.beacon_code;
    }

    /**
     * 対象ビーコンリスト設定メソッド
     * @param beaconCode 対象ビーコンリスト
     */
    public void setBeaconCode(List<String> beaconCode) {
        this.beacon_code = beaconCode;
    }

    /**
     * Iphone検知距離取得メソッド
     * @return Iphone検知距離
     */
    public int getBeaconRangeForIphone() {
        // The stored Integer is unboxed to int on return.
        return this.beacon_range_for_iphone;
    }

    /**
     * Iphone検知距離設定メソッド
     * @param beaconRange Iphone検知距離
     */
    public void setBeaconRangeForIphone(int beaconRange) {
        this.beacon_range_for_iphone = beaconRange;
    }

    /**
     * Android検知距離取得メソッド
     * @return Android検知距離
     */
    public int getBeaconRangeForAndroid() {
        return this.beacon_range_for_android;
    }

    /**
     * Android検知距離設定メソッド
     * @param beaconRange Android検知距離
     */
    public void setBeaconRangeForAndroid(int beaconRange) {
        this.beacon_range_for_android = beaconRange;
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
     * @param notUseFlg 利用不可フラグ
     */
    public void setNotUseFlg(Boolean notUseFlg) {
        this.not_use_flg = notUseFlg;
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
     * @param sortNo 表示順
     */
    public void setSortNo(Integer sortNo) {
        this.sort_no = sortNo;
    }

    /**
     * ビーコンリスト取得メソッド
     * @return ビーコンリスト
     */
    public List<Beacon> getBeacon() {
        return this.beacon;
    }

    /**
     * ビーコンリスト設定メソッド
     * @param beacons ビーコンリスト
     */
    public void setBeacon(List<Beacon> beacons) {
        // Any earlier list is replaced, and the argument list itself is not kept.
        this.beacon = new ArrayList<Beacon>();
        // Output order follows beacon_code, not the argument: with codes [B2, B1] and beacons [B1,
        // B2, B3] the result is [B2, B1]; codes with no matching Beacon are skipped, and every
        // Beacon that shares a code is added.
        for (String beaconCode : this.beacon_code) {
            for (Beacon beaconModel : beacons) {
                // Matching is exact, case-sensitive String equality between the stored code and
                // the Beacon's code.
                if (beaconCode.equals(beaconModel.getCode())) {
                    this.beacon.add(beaconModel);
                }
            }
        }
    }
}
