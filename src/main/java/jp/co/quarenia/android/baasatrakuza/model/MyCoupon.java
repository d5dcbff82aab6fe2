/*
 * Turns a coupon-holding response into a list of MyCoupon objects. getInstanceList checks the
 * "contents" and "data" levels of the body, then passes each element of the data array, as JSON
 * text, to the private getInstance, which fills one new object from that element's keys. The
 * nested Coupon is never read from the JSON; it is attached afterwards through setCoupon, either
 * directly or by matching coupon_cd against a list of Coupon objects.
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

//ユーザーが所有しているクーポン
public class MyCoupon extends BaseData {

    // ユーザーID
    private String user_id;

    // クーポンのコード
    private String coupon_cd;

    // クーポンの名称
    private String coupon_name;

    // コード
    private String code;

    // 取得日時
    private Calendar get_date;

    // 使用日時
    private Calendar use_date;

    // 使用済み
    private Boolean used_flg;

    // 数量
    private Integer quantity;

    // クーポン
    private Coupon coupon;

    /**
     * Expects a body shaped like {"contents":{"data":[...]}}. For example, two elements under data
     * give a list of two MyCoupon objects in array order, while a contents object without data
     * gives an empty list rather than an error.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // 返却値作成
        List<BaseData> returnList;
        JSONObject rootJSONObject;
        JSONObject secondJSONObject;
        JSONArray jsonArray;

        try {
            rootJSONObject = new JSONObject(json);
            // A missing contents level is reported as a native RKZResponseStatus instead of an
            // empty result.
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            secondJSONObject = rootJSONObject.optJSONObject("contents");
            if (isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }

            // getJSONArray throws JSONException when data is not an array, and the catch below
            // turns that into an RKZResponseStatus.
            jsonArray = secondJSONObject.getJSONArray("data");
            returnList = new ArrayList<BaseData>();

            for (int i = 0; i < jsonArray.length(); i++) {

                //クーポンデータ取得
                MyCoupon coupon = this.getInstance(jsonArray.optString(i));
                returnList.add(coupon);

            }

        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
        return returnList;
    }

    /**
     * Builds a fresh MyCoupon rather than filling this one, so the instance that calls
     * getInstanceList is left unchanged. optString yields an empty string for a missing key, and
     * the server keys differ from the field names: contact_no feeds code, article_cd feeds
     * coupon_cd and article_cd_name feeds coupon_name.
     */
    private MyCoupon getInstance(String json) throws JSONException {

        MyCoupon returnModel;
        JSONObject jSONObject;

        try {
            returnModel = new MyCoupon();

            jSONObject = new JSONObject(json);

            // コード
            returnModel.code = jSONObject.optString("contact_no");

            // クーポン名
            returnModel.coupon_name = jSONObject.optString("article_cd_name");

            // 取得日時
            returnModel.get_date = CalendarUtil.getCalendar(jSONObject.optString("get_date"));

            // 使用日時
            returnModel.use_date = CalendarUtil.getCalendar(jSONObject.optString("use_date"));

            // 使用済み
            returnModel.used_flg = StringUtil.parseBoolean(jSONObject.optString("used_flg"));

            // ユーザーID
            returnModel.user_id = jSONObject.optString("user_id");

            // クーポンのコード
            returnModel.coupon_cd = jSONObject.optString("article_cd");

            // 数量
            returnModel.quantity = StringUtil.parseInteger(jSONObject.optString("quantity"));

            return returnModel;
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCouponName() {
        return coupon_name;
    }

    public void setCouponName(String couponName) {
        this.coupon_name = couponName;
    }

    public Calendar getGetDate() {
        return get_date;
    }

    public void setGetDate(Calendar getDate) {
        this.get_date = getDate;
    }

    public Calendar getUseDate() {
        return use_date;
    }

    public void setUseDate(Calendar useDate) {
        this.use_date = useDate;
    }

    public Boolean isUsedFlg() {
        return used_flg;
    }

    public void setUsedFlg(Boolean usedFlg) {
        this.used_flg = usedFlg;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getCouponCd() {
        return coupon_cd;
    }

    public void setCouponCd(String couponCd) {
        this.coupon_cd = couponCd;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Takes the first coupon, in list order, whose getCode equals this object's coupon_cd and
     * stops there; with no match or an empty list, the coupon field keeps its previous value. Call
     * it after coupon_cd has been set, for example after parsing.
     */
    public void setCoupon(List<Coupon> coupons) {
        for (Coupon coupon : coupons) {

            if (coupon.getCode().equals(this.coupon_cd)) {
                this.setCoupon(coupon);
                return;
            }
        }
    }
}
