/*
 * Reads a point balance response into a list of at most one entry. getInstanceList takes the
 * contents object, converts its point value with Integer.parseInt and copies user_id; it returns
 * an empty list when contents is missing.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ポイント情報を保持する
 */
public class Point extends BaseData {

    // ユーザID
    private String user_id;

    // ポイント数
    private Integer point;

    /**
     * For example, {"contents":{"point":"120","user_id":"u1"}} yields a list holding one Point
     * with point 120 and user ID "u1". The list is either empty or holds exactly one entry.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // 引数情報をJSONオブジェクトに変換
        JSONObject rootJSONObject;
        JSONObject secondJSONObject;

        // 返却値作成
        List<BaseData> returnList;

        try {

            Point returnModel = new Point();

            rootJSONObject = new JSONObject(json);

            if (this.isNoData(rootJSONObject, "contents")) {
                returnList = new ArrayList<BaseData>();
                return returnList;
            }

            secondJSONObject = rootJSONObject.optJSONObject("contents");

            // ポイント数を取得
            returnModel.setPoint(Integer.parseInt(secondJSONObject.optString("point")));

            // ユーザIDを設定
            returnModel.setUserId(secondJSONObject.optString("user_id"));

            // 返却する
            returnList = new ArrayList<BaseData>();
            returnList.add(returnModel);
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
        return returnList;
    }

    // ユーザID

    /**
     * ユーザIDを取得する
     * @return user_id
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * ユーザIDを設定する
     * @param user_id user_id
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    // ポイント数

    /**
     * ポイント数を取得する
     * @return point
     */
    public Integer getPoint() {
        return point;
    }

    /**
     * ポイント数を設定する
     * @param point ポイント数
     */
    public void setPoint(Integer point) {
        this.point = point;
    }

}
