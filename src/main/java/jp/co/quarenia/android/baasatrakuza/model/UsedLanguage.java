/*
 * Reads the language code at contents.update_language_cd from a server response and turns it into
 * a Locale held by a single UsedLanguage in the returned list. A missing contents throws
 * RKZResponseStatus, while a code that is absent or rejected by StringUtil.isEmpty still yields
 * one entry whose locale is null.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * モデル: 言語情報<br>
 */
public class UsedLanguage extends BaseData {

    private Locale  updateLocale;

    /**
     * Null when the response carried no usable language code.
     */
    public Locale getUpdateLocale() {
        return updateLocale;
    }

    /*
     * (非 Javadoc)
     * @see jp.co.quarenia.android.baasatrakuza.model.BaseData#getInstanceList(java.lang.String)
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        UsedLanguage returnModel = new UsedLanguage();
        try {
            JSONObject rootJSONObject = new JSONObject(json);
            if (isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

            String language_cd = null;
            // isNull is true both for an absent key and for JSON null, so either case leaves
            // language_cd null.
            if (!secondJSONObject.isNull("update_language_cd")) {
                language_cd = secondJSONObject.optString("update_language_cd", null);
            }

            if (!StringUtil.isEmpty(language_cd)) {
                // ロケール文字列分割
                String[] langList = language_cd.split("-");
                if (langList.length > 1) {
                    returnModel.updateLocale = new Locale(langList[0], langList[1]);
                } else {
                    returnModel.updateLocale = new Locale(language_cd);
                }
            }
            // instance 生成
            List<BaseData> data = new ArrayList<BaseData>();
            // The list has exactly one entry on every successful parse, even when no locale was
            // set.
            data.add(returnModel);
            return data;
        } catch (JSONException ex) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, ex.getMessage());
        }
    }
}
