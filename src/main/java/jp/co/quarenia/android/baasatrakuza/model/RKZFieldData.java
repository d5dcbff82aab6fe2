/*
 * Models one field definition from a JSON reply, together with any extra attributes.
 * getInstanceList walks the field_list object under contents and, for each key, calls getInstance
 * to build a new RKZFieldData. getInstance reads every known key with removeKeyFromJSON and
 * converts flags and numbers through StringUtil. It then passes the same JSON object to
 * setAttributesByJSON and finally calls removeUnnecessaryItemsFromAttributes. initFixationItems
 * and initUnnecessaryItems fill the key lists that the AttributesModel base consults.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZFieldData extends AttributesModel {

    private String field_name;
    private String label_str;
    private String data_type_id;
    private String display_type;
    private Boolean is_required_flg;
    private Double min_length;
    private Double max_length;
    private String read_only_flg;
    private String help_txt;
    private Integer sort_no;
    private Boolean not_visible_flg;

    /**
     * A reply without contents throws RKZResponseStatus with the native error. Contents that lack
     * field_list give an empty list instead, so callers can tell a missing reply from one that has
     * no fields.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

        try {
            JSONObject rootJSONObject = new JSONObject(json);

            if (isNoData(rootJSONObject, "contents")) {
                throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,RKZResponseStatus.ERROR_MESSAGE_NATIVE);
            }

            JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

            if (isNoData(secondJSONObject, "field_list")) {
                return new ArrayList<BaseData>();
            }

            JSONObject jsonObject = secondJSONObject.optJSONObject("field_list");
            List<BaseData> data = new ArrayList<BaseData>();
            // JSONObject keys are unordered, so the order of the list need not match the order in
            // the reply.
            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String fieldName = it.next();
                // On Android, getString coerces a nested object to its JSON text, which
                // getInstance parses again. The map key itself becomes field_name.
                data.add(getInstance(jsonObject.getString(fieldName), fieldName));
            }
            return data;

        } catch (JSONException jE) {
            // A malformed reply, or a malformed field entry passed up from getInstance, comes out
            // as RKZResponseStatus with the parser message.
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE,jE.getMessage());
        }

    }

    /**
     * Builds a new object instead of filling this one, so the receiver of getInstanceList serves
     * only as a prototype.
     */
    private RKZFieldData getInstance(String json, String fieldName) throws JSONException {

        try {
            RKZFieldData returnModel = new RKZFieldData();
            JSONObject jSONObject = new JSONObject(json);

            returnModel.field_name = fieldName;
            returnModel.label_str = removeKeyFromJSON(jSONObject,"label_str");
            returnModel.data_type_id = removeKeyFromJSON(jSONObject,"data_type_id");
            returnModel.display_type = removeKeyFromJSON(jSONObject,"display_type");
            // How odd or missing flags and numbers are handled is decided inside StringUtil. The
            // two lengths are kept as Double.
            returnModel.is_required_flg = StringUtil.parseBoolean(removeKeyFromJSON(jSONObject,"is_required_flg"));
            returnModel.min_length = StringUtil.parseDouble(removeKeyFromJSON(jSONObject,"min_length"));
            returnModel.max_length = StringUtil.parseDouble(removeKeyFromJSON(jSONObject,"max_length"));
            // read_only_flg stays a raw String, unlike is_required_flg and not_visible_flg, which
            // become Boolean.
            returnModel.read_only_flg = removeKeyFromJSON(jSONObject,"read_only_flg");
            returnModel.help_txt = removeKeyFromJSON(jSONObject,"help_txt");
            returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jSONObject,"sort_no"));
            returnModel.not_visible_flg = StringUtil.parseBoolean(removeKeyFromJSON(jSONObject,"not_visible_flg"));
            // This runs only after every fixed key has been read from the same JSONObject.
            // Unnecessary items are removed from the attributes afterwards.
            returnModel.setAttributesByJSON(jSONObject);
            returnModel.removeUnnecessaryItemsFromAttributes();

            return returnModel;

        } catch (JSONException jE) {
            // The rethrow reaches getInstanceList, which converts it to RKZResponseStatus.
            throw jE;
        }
    }

    @Override
    protected void initFixationItems() {

        // These are exactly the eleven keys that getInstance reads into typed fields. This
        // includes field_name, which comes from the map key rather than from the field's JSON. The
        // list is rebuilt on every call, so repeated calls never duplicate entries.
        fixationItems = new ArrayList<String>();
        fixationItems.add("field_name");
        fixationItems.add("label_str");
        fixationItems.add("data_type_id");
        fixationItems.add("display_type");
        fixationItems.add("is_required_flg");
        fixationItems.add("min_length");
        fixationItems.add("max_length");
        fixationItems.add("read_only_flg");
        fixationItems.add("help_txt");
        fixationItems.add("sort_no");
        fixationItems.add("not_visible_flg");
    }

    // 保持対象外
    @Override
    protected void initUnnecessaryItems() {

        // Like the fixed list, this is rebuilt rather than appended to, so each call leaves
        // exactly these two keys.
        unnecessaryItems = new ArrayList<String>();
        unnecessaryItems.add("system_visible_flg");
        unnecessaryItems.add("delete_flg");
    }

    public String getFieldName() {
        return field_name;
    }

    public void setFieldName(String field_name) {
        this.field_name = field_name;
    }

    public String getLabelStr() {
        return label_str;
    }

    public void setLabelStr(String label_str) {
        this.label_str = label_str;
    }

    public String getDataTypeId() {
        return data_type_id;
    }

    public void setDataTypeId(String data_type_id) {
        this.data_type_id = data_type_id;
    }

    public String getDisplayType() {
        return display_type;
    }

    public void setDisplayType(String display_type) {
        this.display_type = display_type;
    }

    public Boolean getIsRequiredFlg() {
        return is_required_flg;
    }

    public void setIsRequiredFlg(Boolean is_required_flg) {
        this.is_required_flg = is_required_flg;
    }

    public Double getMinLength() {
        return min_length;
    }

    public void setMinLength(Double min_length) {
        this.min_length = min_length;
    }

    public Double getMaxLength() {
        return max_length;
    }

    public void setMaxLength(Double max_length) {
        this.max_length = max_length;
    }

    /**
     * Returns the flag text exactly as received, with no Boolean conversion.
     */
    public String getReadOnlyFlg() {
        return read_only_flg;
    }

    public void setReadOnlyFlg(String read_only_flg) {
        this.read_only_flg = read_only_flg;
    }

    public String getHelpTxt() {
        return help_txt;
    }

    public void setHelpTxt(String help_txt) {
        this.help_txt = help_txt;
    }

    public Integer getSortNo() {
        return sort_no;
    }

    public void setSortNo(Integer sort_no) {
        this.sort_no = sort_no;
    }

    public Boolean getNotVisibleFlg() {
        return not_visible_flg;
    }

    public void setNotVisibleFlg(Boolean not_visible_flg) {
        this.not_visible_flg = not_visible_flg;
    }

}
