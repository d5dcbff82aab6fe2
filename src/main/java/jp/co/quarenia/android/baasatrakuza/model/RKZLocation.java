/*
 * Holds a latitude, a longitude and a range as nullable Double values, filled either from JSON by
 * getInstance or through the setters. getInstance parses the JSON string into a new RKZLocation
 * and returns that object. A key that is missing or JSON null leaves the matching value null.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZLocation
 */
public class RKZLocation {

    private Double latitude;
    private Double longitude;
    private Double range;

    /**
     * JSON文字列からRKZLocationオブジェクトを取得する.
     *
     * @return RKZLocation instance
     * @throws JSONException
     */
    public RKZLocation getInstance (String json) throws JSONException {

        RKZLocation returnModel = new RKZLocation();
        latitude = null;
        longitude = null;
        range = null;

        try {

            JSONObject jSONObject = new JSONObject(json);

            // isNull is true both for an absent key and for JSON null. Present values are read as
            // strings, so a number such as 35.6 arrives as text and is converted by
            // StringUtil.parseDouble.
            if (!jSONObject.isNull("latitude")) {
                returnModel.latitude = StringUtil.parseDouble(jSONObject.getString("latitude"));
            }
            if (!jSONObject.isNull("longitude")) {
                returnModel.longitude = StringUtil.parseDouble(jSONObject.getString("longitude"));
            }
            if (!jSONObject.isNull("range")) {
                returnModel.range = StringUtil.parseDouble(jSONObject.getString("range"));
            }

        } catch (JSONException jE) {

            // A malformed string propagates as JSONException, and nothing is returned.
            throw jE;

        }

        return returnModel;
    }

    /**
     * 緯度を取得する
     */
    public Double getLatitude() { return latitude; }
    public void setLatitude( Double latitude) {
        this.latitude = latitude;
    }

    /**
     * 経度を取得する
     */
    public Double getLongitude() {return longitude; }
    public void setLongitude(Double longitude ){this.longitude = longitude;}

    /**
     * 範囲を取得する
     */
    public Double getRange() {
        return range;
    }
    public void setRange( Double range ){ this.range = range; }
}
