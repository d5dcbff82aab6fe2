/*
 * Parses a server JSON response into a list of contact records, each holding codes, a contact
 * date, points, beacon readings, a coupon code and stamp rally codes. getInstanceList descends
 * from contents to data to contact_list and passes each list element as JSON text to getInstance.
 * getInstance copies the fixed keys into typed fields and hands the rest of the object to the
 * inherited attribute handling. initFixationItems names the keys kept in fields, and
 * initUnnecessaryItems names keys passed to the base class as unneeded. Parse failures at either
 * level surface as RKZResponseStatus with the native error code.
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
 * コンタクトクラス
 */
public class Contact extends AttributesModel {

    /** コンタクト番号 */
    private String contact_no;
    /** コンタクト日時 */
    private Calendar contact_date;
    /** コンタクト区分コード */
    private String contact_class_cd;
    /** コンタクト方法区分コード */
    private String contact_method_class_cd;
    /** コンタクト項目番号 */
    private String contact_item_no;
    /** コンタクト項目名 */
    private String contact_item_name;
    /** キャンペーンキー */
    private String entry_no;
    /** ステータスコード */
    private String status_cd;
    /** 所在施設コード */
    private String place_cd;
    /** ポイント */
    private Integer point;
    /** 備考 */
    private String remarks;
    /** 入力先 */
    private String deposit_no;
    /** ビーコンキー */
    private String beacon_id;
    /** スポットコード */
    private String beacon_spot_cd;
    /** RSSI */
    private Integer rssi;
    /** クーポンコード */
    private String coupon_cd;
    /** コンタクト数量 */
    private Integer quantity;
    /** スタンプラリーコード */
    private String stamp_rally_cd;
    /** スタンプラリースポットコード */
    private String stamp_rally_spot_cd;

    /**
     * 継承 getInstanceList
     * @param json
     * @return
     * @throws RKZResponseStatus
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // The list is allocated before parsing and filled only on the success path; the early
        // empty returns below create their own lists.
        List<BaseData> baseDatas = new ArrayList<BaseData>();
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            // A response without "contents" counts as an error reported with the native code and
            // message, not as an empty result.
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }
            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            // A missing "data" block and a missing "contact_list" both count as no contacts, and
            // each gives an empty list instead of null.
            if (this.isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }
            // Contacts sit one level deeper than in the other models here, because "data" is an
            // object whose "contact_list" array holds the records.
            JSONObject thirdJSONObject = secondJSONObject.optJSONObject("data");
            if (this.isNoData(thirdJSONObject, "contact_list")) {
                return new ArrayList<BaseData>();
            }
            // Each element is turned back into JSON text with optString and parsed again by
            // getInstance; the result keeps the array's order.
            JSONArray jSONArray = thirdJSONObject.optJSONArray("contact_list");
            for (int i = 0; i < jSONArray.length(); i++) {
                baseDatas.add(this.getInstance(jSONArray.optString(i)));
            }
            return baseDatas;
        } catch (JSONException jE) {
            // Only JSON errors raised at this level reach this catch, since getInstance converts
            // its own JSONExceptions.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * コンタクトモデルクラス生成
     * @param json
     * @return
     */
    private Contact getInstance(String json) throws RKZResponseStatus {
        // A new Contact is filled and returned; the instance running this method only acts as the
        // parser.
        Contact returnModel = new Contact();
        try {
            JSONObject jsonObject = new JSONObject(json);
            returnModel.contact_no = this.removeKeyFromJSON(jsonObject, "contact_no");
            // The date text is turned into a Calendar by CalendarUtil.getCalendar before it is
            // stored.
            returnModel.contact_date = CalendarUtil.getCalendar(this.removeKeyFromJSON(jsonObject, "contact_date"));
            returnModel.contact_class_cd = this.removeKeyFromJSON(jsonObject, "contact_class_cd");
            returnModel.contact_method_class_cd = this.removeKeyFromJSON(jsonObject, "contact_method_class_cd");
            returnModel.contact_item_no = this.removeKeyFromJSON(jsonObject, "contact_item_no");
            returnModel.contact_item_name = this.removeKeyFromJSON(jsonObject, "contact_item_name");
            returnModel.entry_no = this.removeKeyFromJSON(jsonObject, "entry_no");
            returnModel.status_cd = this.removeKeyFromJSON(jsonObject, "status_cd");
            returnModel.place_cd = this.removeKeyFromJSON(jsonObject, "place_cd");
            // point, rssi and quantity arrive as strings and are converted to Integer by
            // StringUtil.parseInteger; the code keys around them are stored as plain strings.
            returnModel.point = StringUtil.parseInteger(this.removeKeyFromJSON(jsonObject, "point"));
            returnModel.remarks = this.removeKeyFromJSON(jsonObject, "remarks");
            returnModel.deposit_no = this.removeKeyFromJSON(jsonObject, "deposit_no");
            returnModel.beacon_id = this.removeKeyFromJSON(jsonObject, "beacon_id");
            returnModel.beacon_spot_cd = this.removeKeyFromJSON(jsonObject, "beacon_spot_cd");
            returnModel.rssi = StringUtil.parseInteger(this.removeKeyFromJSON(jsonObject, "rssi"));
            returnModel.coupon_cd = this.removeKeyFromJSON(jsonObject, "coupon_cd");
            returnModel.quantity = StringUtil.parseInteger(this.removeKeyFromJSON(jsonObject, "quantity"));
            returnModel.stamp_rally_cd = this.removeKeyFromJSON(jsonObject, "stamp_rally_cd");
            returnModel.stamp_rally_spot_cd = this.removeKeyFromJSON(jsonObject, "stamp_rally_spot_cd");

            // The object left after the fixed keys have been read is passed on as attributes, and
            // the unneeded-item cleanup runs afterwards on the new model.
            returnModel.setAttributesByJSON(jsonObject);
            returnModel.removeUnnecessaryItemsFromAttributes();
            return returnModel;
        } catch (JSONException jE) {
            // Unlike BeaconSpot and Coupon, this method converts its own JSONException to
            // RKZResponseStatus rather than rethrowing it.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /**
     * 継承 initFixationItems
     */
    @Override
    protected void initFixationItems() {
        // Each entry matches a key read by removeKeyFromJSON in getInstance, so a new field needs
        // an entry here and a read there.
        this.fixationItems = new ArrayList<String>();
        this.fixationItems.add("contact_no");
        this.fixationItems.add("contact_date");
        this.fixationItems.add("contact_class_cd");
        this.fixationItems.add("contact_method_class_cd");
        this.fixationItems.add("contact_item_no");
        this.fixationItems.add("contact_item_name");
        this.fixationItems.add("entry_no");
        this.fixationItems.add("status_cd");
        this.fixationItems.add("place_cd");
        this.fixationItems.add("point");
        this.fixationItems.add("remarks");
        this.fixationItems.add("deposit_no");
        this.fixationItems.add("beacon_id");
        this.fixationItems.add("beacon_spot_cd");
        this.fixationItems.add("rssi");
        this.fixationItems.add("coupon_cd");
        this.fixationItems.add("quantity");
        this.fixationItems.add("stamp_rally_cd");
        this.fixationItems.add("stamp_rally_spot_cd");
    }

    /**
     * 継承 initUnnecessaryItems
     */
    @Override
    protected void initUnnecessaryItems() {
        // user_id and target_tenant_id have no field in this class, while contact_class_cd,
        // contact_method_class_cd and contact_date are listed both here and among the fixed items.
        this.unnecessaryItems = new ArrayList<String>();
        this.unnecessaryItems.add("user_id");
        this.unnecessaryItems.add("target_tenant_id");
        this.unnecessaryItems.add("contact_class_cd");
        this.unnecessaryItems.add("contact_method_class_cd");
        this.unnecessaryItems.add("contact_date");
    }

    /**
     * コンタクト番号取得メソッド
     * @return コンタクト番号
     */
    public String getContactNo() {
        return this.contact_no;
    }

    /**
     * コンタクト番号設定メソッド
     * @param contact_no コンタクト番号
     */
    public void setContactNo(String contact_no) {
        this.contact_no = contact_no;
    }

    /**
     * コンタクト日時取得メソッド
     * @return コンタクト日時
     */
    public Calendar getContactDate() {
        // The Calendar held by the model is returned as is, so changes the caller makes to it also
        // change this record.
        return this.contact_date;
    }

    /**
     * コンタクト日時設定メソッド
     * @param contact_date コンタクト日時
     */
    public void setContactDate(Calendar contact_date) {
        // The given Calendar is stored by reference, not copied.
        this.contact_date = contact_date;
    }

    /**
     * コンタクト区分コード取得メソッド
     * @return コンタクト区分コード
     */
    public String getContactClassCd() {
        return this.contact_class_cd;
    }

    /**
     * コンタクト区分コード設定メソッド
     * @param contact_class_cd コンタクト区分コード
     */
    public void setContactClassCd(String contact_class_cd) {
        this.contact_class_cd = contact_class_cd;
    }

    /**
     * コンタクト方法区分コード取得メソッド
     * @return コンタクト方法区分コード
     */
    public String getContactMethodClassCd() {
        return this.contact_method_class_cd;
    }

    /**
     * コンタクト方法区分コード設定メソッド
     * @param contact_method_class_cd コンタクト方法区分コード
     */
    public void setContactMethodClassCd(String contact_method_class_cd) {
        this.contact_method_class_cd = contact_method_class_cd;
    }

    /**
     * コンタクト項目番号取得メソッド
     * @return コンタクト項目番号
     */
    public String getContactItemNo() {
        return this.contact_item_no;
    }

    /**
     * コンタクト項目番号設定メソッド
     * @param contact_item_no コンタクト項目番号
     */
    public void setContactItemNo(String contact_item_no) {
        this.contact_item_no = contact_item_no;
    }

    /**
     * コンタクト項目名取得メソッド
     * @return コンタクト項目名
     */
    public String getContactItemName() {
        return this.contact_item_name;
    }

    /**
     * コンタクト項目名設定メソッド
     * @param contact_item_name コンタクト項目名
     */
    public void setContactItemName(String contact_item_name) {
        this.contact_item_name = contact_item_name;
    }

    /**
     * キャンペーンキー取得メソッド
     * @return キャンペーンキー
     */
    public String getEntryNo() {
        return this.entry_no;
    }

    /**
     * キャンペーンキー設定メソッド
     * @param entry_no キャンペーンキー
     */
    public void setEntryNo(String entry_no) {
        this.entry_no = entry_no;
    }

    /**
     * ステータスコード取得メソッド
     * @return ステータスコード
     */
    public String getStatusCd() {
        return this.status_cd;
    }

    /**
     * ステータスコード設定メソッド
     * @param status_cd ステータスコード
     */
    public void setStatusCd(String status_cd) {
        this.status_cd = status_cd;
    }

    /**
     * 所在施設コード取得メソッド
     * @return 所在施設コード
     */
    public String getPlaceCd() {
        return this.place_cd;
    }

    /**
     * 所在施設コード設定メソッド
     * @param place_cd 所在施設コード
     */
    public void setPlaceCd(String place_cd) {
        this.place_cd = place_cd;
    }

    /**
     * ポイント取得メソッド
     * @return ポイント
     */
    public Integer getPoint() {
        // point is a boxed Integer and is returned without unboxing.
        return this.point;
    }

    /**
     * ポイント設定メソッド
     * @param point ポイント
     */
    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * 備考取得メソッド
     * @return 備考
     */
    public String getRemarks() {
        return this.remarks;
    }

    /**
     * 備考設定メソッド
     * @param remarks 備考
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 入力先取得メソッド
     * @return 入力先
     */
    public String getDepositNo() {
        return this.deposit_no;
    }

    /**
     * 入力先設定メソッド
     * @param deposit_no 入力先
     */
    public void setDepositNo(String deposit_no) {
        this.deposit_no = deposit_no;
    }

    /**
     * ビーコンキー取得メソッド
     * @return ビーコンキー
     */
    public String getBeaconId() {
        // Nothing in this class links beacon_id or beacon_spot_cd to a BeaconSpot; they are kept
        // as the strings the server sent.
        return this.beacon_id;
    }

    /**
     * ビーコンキー設定メソッド
     * @param beacon_id ビーコンキー
     */
    public void setBeaconId(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    /**
     * スポットコード取得メソッド
     * @return スポットコード
     */
    public String getBeaconSpotCd() {
        return this.beacon_spot_cd;
    }

    /**
     * スポットコード設定メソッド
     * @param beacon_spot_cd スポットコード
     */
    public void setBeaconSpotCd(String beacon_spot_cd) {
        this.beacon_spot_cd = beacon_spot_cd;
    }

    /**
     * RSSI取得メソッド
     * @return RSSI
     */
    public Integer getRssi() {
        // The RSSI value is kept as received, with no range check in this class.
        return this.rssi;
    }

    /**
     * RSSI設定メソッド
     * @param rssi RSSI
     */
    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    /**
     * クーポンコード取得メソッド
     * @return クーポンコード
     */
    public String getCouponCd() {
        return this.coupon_cd;
    }

    /**
     * クーポンコード設定メソッド
     * @param coupon_cd クーポンコード
     */
    public void setCouponCd(String coupon_cd) {
        this.coupon_cd = coupon_cd;
    }

    /**
     * コンタクト数量取得メソッド
     * @return コンタクト数量
     */
    public Integer getQuantity() {
        return this.quantity;
    }

    /**
     * コンタクト数量設定メソッド
     * @param quantity コンタクト数量
     */
    public void setQuantity(Integer quantity) {
        // quantity is stored as given, with no check on its sign or size.
        this.quantity = quantity;
    }

    /**
     * スタンプラリーコード取得メソッド
     * @return スタンプラリーコード
     */
    public String getStampRallyCd() {
        return this.stamp_rally_cd;
    }

    /**
     * スタンプラリーコード設定メソッド
     * @param stamp_rally_cd スタンプラリーコード
     */
    public void setStampRallyCd(String stamp_rally_cd) {
        this.stamp_rally_cd = stamp_rally_cd;
    }

    /**
     * スタンプラリースポットコード取得メソッド
     * @return スタンプラリースポットコード
     */
    public String getStampRallySpotCd() {
        return this.stamp_rally_spot_cd;
    }

    /**
     * スタンプラリースポットコード設定メソッド
     * @param stamp_rally_spot_cd スタンプラリースポットコード
     */
    public void setStampRallySpotCd(String stamp_rally_spot_cd) {
        // Like the other setters, this one stores the value directly with no validation.
        this.stamp_rally_spot_cd = stamp_rally_spot_cd;
    }

}
