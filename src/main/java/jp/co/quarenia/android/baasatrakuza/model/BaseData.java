package jp.co.quarenia.android.baasatrakuza.model;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * データモデルの基底インターフェースモデル
 */
public abstract class BaseData {

    /**
     * RKZ APIからのレスポンスJSONより、リストデータに変換します。<br/>
     * <b>
     * 当メソッドは、各クラス固有のデータ取得前に必ず必要な処理であるが、<br/>
     * API種類に起因する差異があるため、独自定義を担保することができない点に注意
     * </b><br/>
     * <pre>
     * リターンデータ例1
     * {"data":{"filesize":159156,...,"bizlogic_keyvalue":{"battery_energy":0,...}}}
     * リターンデータ例2
     * {"data":[{"filesize":46653,...},{"filesize":88092,...}],"links":{...},"total_count":2}
     * リターンデータ例3
     * {"Errors":{"CollectionError":["タグコレクション"]}}
     * </pre>
     * @param json JSON文字列
     * @return 抽出したrequiredTypeのリスト
     * @throws RKZResponseStatus エラー発生
     */
    public abstract List<BaseData> getInstanceList(final String json) throws RKZResponseStatus;

    /**
     * 対象となるJSONObjectから、リストデータを変換前のJSONデータがあるかどうかを判別する（当クラスを継承したクラスから利用）<br/>
     * 空の配列や空のオブジェクトもデータ無しとして扱う
     *
     * @param jsonObject 親JSONObject
     * @param keyString 子JSONObjectを抽出するキーとなる文字列
     * @return データが無ければtrue、あればfalse
     */
    public boolean isNoData(final JSONObject jsonObject, final String keyString) {

        // isNull is true both for a missing key and for JSON null.
        if (jsonObject.isNull(keyString)) {
            return true;
        }

        JSONArray jsonArray = jsonObject.optJSONArray(keyString);

        // A non-empty array returns false straight away. Otherwise the value counts as data only
        // if it is a non-empty object, so "abc" or 0 is treated as no data.
        if (jsonArray == null || jsonArray.length() == 0) {

            JSONObject dataJsonObject = jsonObject.optJSONObject(keyString);

            if (dataJsonObject == null || dataJsonObject.length() == 0) {
                return true;
            }

        }

        return false;
    }

}
