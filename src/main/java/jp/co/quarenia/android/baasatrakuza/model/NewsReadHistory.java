/*
 * Parses a news read-history response into NewsReadHistory records. getInstanceList expects
 * contents, then a data array, and sends each array element as JSON text to the private
 * getInstance. getInstance reads the six keys listed in initFixationItems into typed fields,
 * converting the flags with StringUtil.parseBoolean, the read date with CalendarUtil.getCalendar
 * and sort_no with StringUtil.parseInteger. It then passes the same JSONObject to
 * setAttributesByJSON and finally calls removeUnnecessaryItemsFromAttributes. Among these models
 * it is the only one that names unnecessary items: code, name, short_name and user_access_token.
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
 * お知らせ既読履歴
 */
public class NewsReadHistory extends AttributesModel {


    //新製履歴受信テナントコード
    private String news_tenant_id;

    // 新製履歴お知らせコード
    private String news_id;

    // 新製履歴既読可否
    private Boolean read_flg;

    // 新製履歴既読日時
    private Calendar read_date;

    // 新製履歴順序番号
    private Integer sort_no;

    // 使用しない可否
    private Boolean not_use_flg;

    /**
     * For example, {"contents":{"data":[{...},{...}]}} gives two records in array order. A
     * contents object without data gives an empty list, and a body without contents is thrown as a
     * native error status.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

        //   引数情報をJSONオブジェクトに変換
        JSONObject rootJSONObject;
        JSONObject secondJSONObject;
        JSONArray jSONArray;

        // 返却値作成
        List<BaseData> data;

        try {
            rootJSONObject = new JSONObject(json);
            if (this.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_CODE_NATIVE);
            }

            secondJSONObject = rootJSONObject.optJSONObject("contents");
            if (isNoData(secondJSONObject, "data")) {
                return new ArrayList<BaseData>();
            }

            // getJSONArray throws when data is not an array, and the catch below turns that into
            // an RKZResponseStatus.
            jSONArray = secondJSONObject.getJSONArray("data");
            data = new ArrayList<BaseData>();

            for (int i = 0; i < jSONArray.length(); i++) {
                // One element that fails to parse stops the loop, so no partial list is returned.
                NewsReadHistory newsReadHistory = this.getInstance(jSONArray.optString(i));
                data.add(newsReadHistory);
            }
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }

        return data;
    }

    /**
     * Builds a new record for each element; JSON errors go back unchanged to getInstanceList,
     * which wraps them.
     */
    private NewsReadHistory getInstance(String json) throws JSONException {

        NewsReadHistory returnModel; //返却データ生成

        JSONObject rootJSONObject;
        try {
            returnModel = new NewsReadHistory();
            rootJSONObject = new JSONObject(json);

            // 新製履歴受信テナントコード
            returnModel.news_tenant_id = this.removeKeyFromJSON(rootJSONObject,
                    "news_tenant_id");

            // 新製履歴お知らせコード
            returnModel.news_id = this.removeKeyFromJSON(rootJSONObject,
                    "news_id");

            // 新製履歴既読可否
            String s = this.removeKeyFromJSON(rootJSONObject, "read_flg");
            // The local s is reused for each raw string, so each read must be followed by its own
            // conversion before s is overwritten.
            returnModel.read_flg = StringUtil.parseBoolean(s);

            // 新製履歴既読日時
            s = this.removeKeyFromJSON(rootJSONObject, "read_date");
            returnModel.read_date = CalendarUtil.getCalendar(s);

            // 新製履歴順序番号
            s = this.removeKeyFromJSON(rootJSONObject, "sort_no");
            // sort_no is converted by StringUtil.parseInteger; the list keeps the server's order
            // and is not sorted by this value here.
            returnModel.sort_no = StringUtil.parseInteger(s);

            // 使用しない可否
            s = this.removeKeyFromJSON(rootJSONObject, "not_use_flg");
            returnModel.not_use_flg = StringUtil.parseBoolean(s);

            // Must follow all the removeKeyFromJSON reads above, since it receives the JSONObject
            // as those calls left it.
            returnModel.setAttributesByJSON(rootJSONObject);

            // Runs after the attributes are filled, using the four names set in
            // initUnnecessaryItems.
            returnModel.removeUnnecessaryItemsFromAttributes();
        } catch (JSONException jE) {
            throw jE;
        }
        return returnModel;
    }

    @Override
    protected void initFixationItems() {
        // The keys listed here and the keys read in getInstance must match; both name the same
        // six.
        this.fixationItems = new ArrayList<String>();

        this.fixationItems.add("news_tenant_id");
        this.fixationItems.add("news_id");
        this.fixationItems.add("read_flg");
        this.fixationItems.add("read_date");
        this.fixationItems.add("sort_no");
        this.fixationItems.add("not_use_flg");
    }

    @Override
    protected void initUnnecessaryItems() {
        this.unnecessaryItems = new ArrayList<String>();

        this.unnecessaryItems.add("code");
        this.unnecessaryItems.add("name");
        this.unnecessaryItems.add("short_name");
        this.unnecessaryItems.add("user_access_token");
    }

    /**
     * 新製履歴受信テナントコード
     * のget Methodです。
     * @return 新製履歴受信テナントコード
     */
    public String getNewsTenantId() {
        return news_tenant_id;
    }

    /**
     * 新製履歴受信テナントコード
     * のset Methodです。
     * @param news_tenant_id 新製履歴受信テナントコード
     */
    public void setNewsTenantId(String news_tenant_id) {
        this.news_tenant_id = news_tenant_id;
    }

    /**
     * 新製履歴お知らせコード
     * のget Methodです。
     * @return 新製履歴お知らせコード
     */
    public String getNewsId() {
        return news_id;
    }

    /**
     * 新製履歴お知らせコード
     * のset Methodです。
     * @param news_id 新製履歴お知らせコード
     */
    public void setNewsId(String news_id) {
        this.news_id = news_id;
    }

    /**
     * 新製履歴既読可否
     * のget Methodです。
     * @return 新製履歴既読可否
     */
    public Boolean isReadFlg() {
        return read_flg;
    }

    /**
     * 新製履歴既読可否
     * のset Methodです。
     * @param read_flg 新製履歴既読可否
     */
    public void setReadFlg(Boolean read_flg) {
        this.read_flg = read_flg;
    }

    /**
     * 新製履歴既読日時
     * のget Methodです。
     * @return 新製履歴既読日時
     */
    public Calendar getReadDate() {
        return read_date;
    }

    /**
     * 新製履歴既読日時
     * のset Methodです。
     * @param read_date 新製履歴既読日時
     */
    public void setReadDate(Calendar read_date) {
        this.read_date = read_date;
    }

    /**
     * 新製履歴順序番号
     * のget Methodです。
     * @return 新製履歴順序番号
     */
    public Integer getSortNo() {
        return sort_no;
    }

    /**
     * 新製履歴順序番号
     * のset Methodです。
     * @param sort_no 新製履歴順序番号
     */
    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * 使用しない可否
     * のget Methodです。
     * @return 使用しない可否
     */
    public Boolean isNotUseFlg() {
        return not_use_flg;
    }

    /**
     * 使用しない可否
     * のset Methodです。
     * @param not_use_flg 使用しない可否
     */
    public void setNotUseFlg(Boolean not_use_flg) {
        this.not_use_flg = not_use_flg;
    }
}
