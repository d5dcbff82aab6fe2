/*
 * Turns a server JSON response into a single QR code record. getInstance reads the object under
 * "contents" and rejects a response without it. It copies tenant_id, data_id, object_name, code
 * and data into a fresh instance, each only when the key is present and not JSON null.
 * getInstanceList wraps that one record in a list and reports parse failures as RKZResponseStatus.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZQRCodeData extends BaseData {

    /** テナントID */
    public String tenant_id;

    /** データID */
    public String data_id;

    /** オブジェクト名 */
    public String object_name;

    /** コード */
    public String code;

    /** データ */
    public String data;

    /**
     * 本クラスのインスタンスを取得するためのPublicメソッド
     *
     * @param json   JSON形式の文字列
     * @return    インスタンス
     * @throws JSONException
     */
    public RKZQRCodeData getInstance(String json) throws JSONException, RKZResponseStatus {
        // The result is always a new object, and the receiver only serves as the parser.
        RKZQRCodeData returnModel = new RKZQRCodeData();

        this.tenant_id      = null;
        this.data_id        = null;
        this.object_name    = null;
        this.code           = null;
        this.data           = null;

        try {
            JSONObject rootJSONObject = new JSONObject(json);
            // A response for which isNoData reports no "contents" fails with the native error code
            // and message instead of returning an empty record.
            if (this.isNoData(rootJSONObject, "contents")) throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
            // isNull is true both for a missing key and for an explicit JSON null, so such fields
            // stay null rather than becoming text.
            if (!secondJSONObject.isNull("tenant_id")) {
                returnModel.tenant_id = secondJSONObject.getString("tenant_id");
            }
            if (!secondJSONObject.isNull("data_id")) {
                returnModel.data_id = secondJSONObject.getString("data_id");
            }
            if (!secondJSONObject.isNull("object_name")) {
                returnModel.object_name = secondJSONObject.getString("object_name");
            }
            if (!secondJSONObject.isNull("code")) {
                returnModel.code = secondJSONObject.getString("code");
            }
            if (!secondJSONObject.isNull("data")) {
                returnModel.data = secondJSONObject.getString("data");
            }
            return returnModel;

        } catch (JSONException jE) {
            throw jE;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.android.baasatrakuza.model.BaseData#getInstanceList(java.lang.String)
     */
    @Override
    @Deprecated
    public List<BaseData> getInstanceList(String strJSON) throws RKZResponseStatus {
        try {
            RKZQRCodeData qrCode = this.getInstance(strJSON);
            List<BaseData> resultList = new ArrayList<BaseData>();
            // The list always holds exactly one element, since the response carries a single
            // record.
            resultList.add(qrCode);
            return resultList;
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
    }

}
