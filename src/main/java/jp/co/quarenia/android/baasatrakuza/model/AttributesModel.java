/*
 * Holds a model's extra key/value data in one map, alongside two key lists that each subclass
 * fills from the constructor hooks. A subclass parser first pulls its fixed fields out of a
 * JSONObject with removeKeyFromJSON, which deletes each key as it reads it. It then calls
 * setAttributesByJSON to copy whatever keys remain into attributes, and prunes them with the
 * remove methods. The lookup methods return null for a missing map, a missing key or a value of
 * the wrong type.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 属性データを持つモデルのインターフェース<br/>
 * データ属性や操作を本クラスで定義します。
 */
abstract class AttributesModel extends BaseData {

    /** 本体部からデータを取得する場合に除外する項目 */
    protected transient List<String> fixationItems;

    /** 本クラスのAttributesから除外して構わないデータの項目名を定義 */
    protected transient List<String> unnecessaryItems;

    /** 属性 */
    protected Map<String, Object> attributes = new HashMap<String, Object>();


    /**
     * コンストラクタ
     */
    AttributesModel() {
        super();
        // The hooks run during superclass construction, before subclass field initializers, so
        // they may only assign the inherited lists.
        initFixationItems();
        initUnnecessaryItems();
    }

    /**
     * loadメソッドによるデータ取得時に対象から除外するデータのキー名をセット<br/>
     * データ取得時に本メッセージ内のステートメントに従い、モデル固有の情報を整理
     */
    abstract protected void initFixationItems();

    /**
     * 不要データとして除外してよいデータのキー名をセット<br/>
     * APIのレスポンスには入っているが、本SDK内では扱わない情報がある場合に記述
     */
    abstract protected void initUnnecessaryItems();

    /**
     * 対象となるJSONObjectからキーに相当する値を抽出し、JSONObjectからキーを削除<br/>
     * 基本的な抽出値は、JSONObjectの中にあるキーに相当する値の文字列ですが、文字列しか扱われません<br/>
     * optStringメソッドと違い、JSONObject中に当該キーが無い場合null帰ってくることを保証します
     *
     * @param jsonObject 参照するJSONObject
     * @param keyString 抽出するキーとなる文字列
     * @return 抽出された文字列値
     */
    protected String removeKeyFromJSON(JSONObject jsonObject, String keyString) {
        // isNull is true both for an absent key and for JSON null, so either case yields null
        // rather than the text "null".
        String value = null;
        if(!jsonObject.isNull(keyString)) {
            // Non-string values are turned into text, so a JSON number 2 is returned as "2".
            value = jsonObject.optString(keyString, null);
        }
        // The key is removed even when absent or null, so setAttributesByJSON later never copies a
        // field that was already parsed.
        jsonObject.remove(keyString);
        return value;
    }

    /**
     * 対象となるJSONObjectから単に格納内容を全て抽出してAttributesに格納します<br/>
     * 本システムで扱うデータとして不要なデータは後の処理で削除されることが前提<br/>
     * 特定項目に関しては、個別でゲッターで取得するため、本メソッドはレスポンスJSONを
     * 空にするためにも利用します
     *
     * @param jsonObject 対象となるJSONObject
     */
    protected void setAttributesByJSON(JSONObject jsonObject) {

        // attributes can be null after setAttributes(null).
        if(this.attributes == null) {
            this.attributes = new HashMap<String, Object>();
        }

        // names() returns null for an empty object, which is why the loop is guarded.
        JSONArray jsonArray = jsonObject.names();
        String key;

        if(jsonArray != null) {
            for(int i = 0; i < jsonArray.length(); i++) {
                key = jsonArray.optString(i);
                // The raw value is stored, so nested objects stay as JSONObject or JSONArray. A
                // key that is already in the map is overwritten.
                this.attributes.put(key, jsonObject.opt(key));
            }
        }

    }

    /**
     * 本クラスのfixationItemsで定義した項目をattributesから除外します<br/>
     * 本メソッドは、通常はsetAttributesByJSONメソッドが呼ばれた後に行う想定
     */
    public void removeFixationItemsFromAttributes() {

        // With no map there is nothing to remove, so an empty map is installed instead.
        if(attributes == null) {
            this.attributes = new HashMap<String, Object>();
            return;
        }

        // Iterates the list that initFixationItems assigned in the constructor.
        for(String item : fixationItems) {
            if(this.attributes.containsKey(item)) {
                this.attributes.remove(item);
            }
        }
    }

    /**
     * 本クラスのunnecessaryItemsで定義した項目をArrributesから除外します<br/>
     * 本メソッドは、通常はsetAttributesByJSONメソッドが呼ばれた後に行う想定
     */
    public void removeUnnecessaryItemsFromAttributes() {

        if(attributes == null) {
            this.attributes = new HashMap<String, Object>();
            return;
        }

        // Iterates the list that initUnnecessaryItems assigned in the constructor.
        for(String item : unnecessaryItems) {
            if(this.attributes.containsKey(item)) {
                this.attributes.remove(item);
            }
        }

    }

    /**
     * 属性を取得
     * @return 属性
     */
    public Map<String, Object> getAttributes() {

        // Returns the live map, so changes made by the caller alter this model.
        return this.attributes;
    }

    /**
     * 設定された属性から指定のキーのMapデータを返します
     * @param key 属定されたキー名
     * @return MapデータValue
     */
    public Object getAttributesValue(String key) {
        // A stored null and a missing key both give null, so callers cannot tell them apart.
        if(attributes != null) {
            if(attributes.containsKey(key)) {
                return this.attributes.get(key);
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * 属性から指定のキーのString値を取得します。(Mapデータがない場合、StringTypeでない場合はnull帰します)
     * @param key 属定されたキー名
     * @return MapデータValue
     */
    public String getAttributesValueString(String key) {
        if(attributes != null) {
            if(attributes.containsKey(key)) {
                Object value = attributes.get(key);
                // A value parsed from a JSON number, for example 5, is an Integer rather than a
                // String, so this returns null.
                if(value instanceof String) {
                    return String.valueOf(value);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * 属性から指定のキーのRKZUploadFile値を取得します。(Mapデータがない場合、RKZUploadFileTypeでない場合はnull帰します)
     * @param key 属定されたキー名
     * @return MapデータValue
     */
    public RKZUploadFile getAttributesValueRKZUploadFile(String key) {
        if(attributes != null) {
            if(attributes.containsKey(key)) {
                Object value = attributes.get(key);
                // Only values put in as RKZUploadFile objects match; values parsed from JSON never
                // do.
                if(value instanceof RKZUploadFile) {
                    return (RKZUploadFile)value;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * 属性をセット
     * @param attributes 属性
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    /**
     * 属性値をセット
     * @param key 属性キー
     * @param value 属性値
     */
    public void setAttributesValue(String key, Object value) {
        // Recreates the map lazily so that setting a value works after setAttributes(null).
        if(this.attributes == null) {
            this.attributes = new HashMap<String, Object>();
        }
        this.attributes.put(key, value);
    }

    /**
     * 属性値をクリア
     * @param key 属性キー
     */
    public void removeArrributesValue(String key) {
        // Does nothing when there is no map.
        if(this.attributes != null) {
            this.attributes.remove(key);
        }
    }
}
