/*
 * Turns a server JSON response into a list of stamp rally spot models. getInstanceList checks that
 * contents is present, takes the stamp_rally_spots array under it and hands each element to
 * getInstance. getInstance fills the typed fields from fixed keys, builds a nested Spot from the
 * spot object, and passes the rest of the element to setAttributesByJSON before pruning it with
 * removeUnnecessaryItemsFromAttributes. initFixationItems and initUnnecessaryItems supply the key
 * lists used by that attribute handling. JSON errors at either level are rethrown as
 * RKZResponseStatus with the native error code and the parser's message.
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
 * モデル: スタンプラリースポット情報<br>
 * <br>
 */
public class StampRallySpot extends AttributesModel {

    /** スタンプラリースポットコード */
    private String code;

    /** スタンプラリーコード */
    private String stamp_rally_cd;

    /** スタンプラリーコード名称 */
    private String stamp_rally_name;

    /** スタンプラリースポット名称 */
    private String name;

    /** ソートNo */
    private Integer sort_no;

    /** 未使用フラグ */
    private Boolean not_use_flg;

    /** スポット */
    private Spot spot;

    /*
     * (非 Javadoc)
     *
     * @see jp.co.quarenia.android.baasatrakuza.model.BaseData#getInstanceList(java.lang.String)
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // Only the instances built by getInstance are filled; the object this method is called on
        // serves as a parser and its own fields are left as they were.
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            // A response without usable contents is an error, but a missing spot list below is
            // not: the first case throws, the second returns an empty list.
            if (isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

            // When isNoData flags stamp_rally_spots the result is an empty list, so callers must
            // expect zero spots rather than an exception.
            if (isNoData(secondJSONObject, "stamp_rally_spots")) {
                return new ArrayList<BaseData>();
            }

            JSONArray jSONArray = secondJSONObject.optJSONArray("stamp_rally_spots");
            List<BaseData> data = new ArrayList<BaseData>();
            // Elements are parsed in array order, so the list keeps the server's order; sort_no is
            // read but is not used to reorder anything here.
            for (int i = 0; i < jSONArray.length(); i++) {
                // optString gives each element back as JSON text that getInstance parses again; an
                // element that is not an object makes that parse throw, which surfaces as
                // RKZResponseStatus and ends the whole list.
                data.add(getInstance(jSONArray.optString(i)));
            }
            return data;
        } catch (JSONException jE) {
            // The JSONException message becomes the status message, so callers see the parser's
            // reason rather than the generic native text.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }

    }

    /**
     * スタンプラリースポットインスタンス取得処理<br>
     * <br>
     *
     * @param json
     *            データ
     * @return StampRallySpotインスタンス
     * @throws RKZResponseStatus
     *             パース例外時
     */
    private StampRallySpot getInstance(String json) throws RKZResponseStatus {
        StampRallySpot returnModel = new StampRallySpot(); // インスタンス生成
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(json);

            // JSON to インスタンス(固定項目)
            returnModel.code = super.removeKeyFromJSON(jSONObject, "code");
            // Each fixed key is read through removeKeyFromJSON from the same object that
            // setAttributesByJSON receives afterwards; code is read just above in the same way.
            returnModel.stamp_rally_cd = super.removeKeyFromJSON(jSONObject, "stamp_rally_cd");
            // The display name arrives under the JSON key stamp_rally_cd_name, not
            // stamp_rally_name, so a key rename must be made here and in both key lists below.
            returnModel.stamp_rally_name = super.removeKeyFromJSON(jSONObject, "stamp_rally_cd_name");
            returnModel.name = super.removeKeyFromJSON(jSONObject, "name");
            // sort_no and not_use_flg arrive as text and are converted by StringUtil; what an
            // unparsable value becomes is decided there.
            returnModel.sort_no = StringUtil.parseInteger(super.removeKeyFromJSON(jSONObject, "sort_no"));
            returnModel.not_use_flg = StringUtil.parseBoolean(super.removeKeyFromJSON(jSONObject, "not_use_flg"));

            // optJSONObject yields null for a missing or non-object spot, which leaves the spot
            // field null instead of failing the parse.
            JSONObject spotJSONObject = jSONObject.optJSONObject("spot");
            if (spotJSONObject != null) {
                Spot spotInfo = new Spot(); // スポットインスタンス生成
                // The Spot built on the line above only serves to call getInstance, whose result
                // replaces it; the nested object is passed on as text and parsed again.
                spotInfo = spotInfo.getInstance(spotJSONObject.toString());
                returnModel.spot = spotInfo;
            }

            // JSON to インスタンス(フリー項目)
            returnModel.setAttributesByJSON(jSONObject);

            // 不要フリー項目削除
            returnModel.removeUnnecessaryItemsFromAttributes();

            // The returned model carries its typed fields, an optional spot and the free
            // attributes; getInstanceList adds it to the list.
            return returnModel;
        } catch (JSONException jE) {
            // Uses the same native error code and parser message as getInstanceList, so both
            // levels report a failure alike.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.quarenia.android.baasatrakuza.model.AttributesModel#initFixationItems()
     */
    @Override
    protected void initFixationItems() {
        // 固定項目リスト
        fixationItems = new ArrayList<String>();
        // Entries are JSON keys rather than field names, so the spot name appears as
        // stamp_rally_cd_name; every key read by getInstance is listed, spot included.
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("stamp_rally_cd");
        fixationItems.add("stamp_rally_cd_name");
        fixationItems.add("sort_no");
        fixationItems.add("not_use_flg");
        fixationItems.add("spot");
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.quarenia.android.baasatrakuza.model.AttributesModel#initUnnecessaryItems()
     */
    @Override
    protected void initUnnecessaryItems() {
        // 不要フリー項目リスト
        unnecessaryItems = new ArrayList<String>();
        // stamp_rally_cd_name and spot appear both here and in the fixed list; the two spot-code
        // keys listed here are never read into a typed field by getInstance.
        unnecessaryItems.add("stamp_rally_cd_name");
        unnecessaryItems.add("stamp_rally_spot_cd");
        unnecessaryItems.add("stamp_rally_spot_cd_name");
        unnecessaryItems.add("spot");
    }

    // -------------------- getter/setter --------------------

    /**
     * スタンプラリースポットコードを返却<br>
     * <br>
     *
     * @return スタンプラリースポットコード
     */
    public String getCode() {
        return code;
    }

    /**
     * スタンプラリースポットコードを設定
     *
     * @param code
     *            スタンプラリースポットコード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * スタンプラリーコードを返却<br>
     * <br>
     *
     * @return スタンプラリーコード
     */
    public String getStampRallyCd() {
        return stamp_rally_cd;
    }

    /**
     * スタンプラリーコードを設定
     *
     * @param stamp_rally_cd
     *            スタンプラリーコード
     */
    public void setStampRallyCd(String stamp_rally_cd) {
        this.stamp_rally_cd = stamp_rally_cd;
    }

    /**
     * スタンプラリーコード名称を返却<br>
     * <br>
     *
     * @return スタンプラリーコード名称
     */
    public String getStampRallyName() {
        // Filled from the JSON key stamp_rally_cd_name.
        return stamp_rally_name;
    }

    /**
     * スタンプラリーコード名称を設定
     *
     * @param stamp_rally_name
     *            スタンプラリーコード名称
     */
    public void setStampRallyName(String stamp_rally_name) {
        this.stamp_rally_name = stamp_rally_name;
    }

    /**
     * スタンプラリースポット名称を返却<br>
     * <br>
     *
     * @return スタンプラリースポット名称
     */
    public String getName() {
        return name;
    }

    /**
     * スタンプラリースポット名称を設定
     *
     * @param name
     *            スタンプラリースポット名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * ソートNoを返却<br>
     * <br>
     *
     * @return ソートNo
     */
    public Integer getSortNo() {
        // Holds whatever StringUtil.parseInteger produced from the sort_no text.
        return sort_no;
    }

    /**
     * ソートNoを設定
     *
     * @param sort_no
     *            ソートNo
     */
    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * 未使用フラグを返却<br>
     * <br>
     *
     * @return 未使用フラグ
     */
    public Boolean getNotUseFlg() {
        return not_use_flg;
    }

    /**
     * 未使用フラグを設定
     *
     * @param not_use_flg
     *            未使用フラグ
     */
    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }

    /**
     * スポットインスタンスを返却<br>
     * <br>
     *
     * @return Spotインスタンス
     */
    public Spot getSpot() {
        // Null when the parsed element had no spot object.
        return spot;
    }

    /**
     * スポットインスタンスを設定
     *
     * @param spot
     *            Spotインスタンス
     */
    public void setSpot(Spot spot) {
        this.spot = spot;
    }
}
