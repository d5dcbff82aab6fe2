/*
 * Holds one page of results: the requested limit and offset, a result count, and the parsed items.
 * The no-argument constructor gives an empty page of zeros. The JSON constructor parses a reply
 * with the help of a BaseData prototype, and the four-value constructor stores its arguments as
 * given.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PagingData<T extends BaseData> {
    private Integer limit;
    private Integer offset;
    private Integer result_cnt;
    private List<T> datas;

    public PagingData() {
        this.limit = 0;
        this.offset = 0;
        this.result_cnt = 0;
        this.datas = new ArrayList<T>();
    }

    @SuppressWarnings("unchecked")
    public PagingData(Integer limit, Integer offset, String json, T baseData) throws RKZResponseStatus {
        this.limit = limit;
        this.offset = offset;

        try {
            JSONObject rootJSONObject = new JSONObject(json);

            if (baseData.isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

            // result_cntが存在する場合は設定
            if (secondJSONObject.has("result_cnt")) {
                String result_cnt = secondJSONObject.getString("result_cnt");
                // result_cnt is read as a string. The text null in any letter case gives 0, and a
                // value such as "25" becomes 25. Non-numeric text throws NumberFormatException,
                // which is not caught here. If the key is absent, the field stays null, because
                // this constructor sets it nowhere else.
                this.result_cnt = (result_cnt != null && !result_cnt.toLowerCase().equals("null")) ? new Integer(result_cnt) : 0;
            }
            // The items come from baseData.getInstanceList applied to the whole reply, so the
            // subclass decides how the list is read. The unchecked cast relies on that list
            // holding instances of T.
            this.datas = (List<T>) baseData.getInstanceList(json);

        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,jE.getMessage());
        }
    }

    public PagingData(Integer limit, Integer offset, Integer resultCnt, List<T> datas) {
        this.limit = limit;
        this.offset = offset;
        this.result_cnt = resultCnt;
        this.datas = datas;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

    /**
     * Both getResult_cnt and getResultCnt return the same field.
     */
    public Integer getResult_cnt() {
        return result_cnt;
    }

    public Integer getResultCnt() {
        return result_cnt;
    }

    public List<T> getDatas() {
        return datas;
    }

}
