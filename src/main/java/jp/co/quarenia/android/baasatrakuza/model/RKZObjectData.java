/*
 * Turns a JSON response into a list of RKZObjectData, each holding an object ID, code, name, short
 * name, sort number and not-use flag read from one element of contents.data. getInstanceList
 * checks the envelope and loops over the array. getInstance builds one fresh object per element,
 * reads the typed fields first, then passes the same JSONObject to setAttributesByJSON and finally
 * calls removeUnnecessaryItemsFromAttributes. A JSON error in the envelope or in any one element
 * fails the whole call with an RKZResponseStatus, so no partial list is returned.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RKZObjectData extends AttributesModel {

	private String object_id;

	private String code;

	private String name;

	private String short_name;

	private Integer sort_no;

	private Boolean not_use_flg;

	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
		try {
			JSONObject rootJSONObject = new JSONObject(json);

			// A missing contents block is an error, but a missing data entry below it only means
			// an empty result.
			if (isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if (isNoData(secondJSONObject, "data")) {
				return new ArrayList<BaseData>();
			}
			// getJSONArray makes a non-array "data" throw, and it is reported as 5011.
			JSONArray jSONArray = secondJSONObject.getJSONArray("data");

			List<BaseData> data = new ArrayList<BaseData>();
			for (int i = 0; i < jSONArray.length(); i++) {
				// optString hands each element back as JSON text that getInstance parses again, so
				// an element that is not an object throws and ends the whole list.
				data.add(getInstance(jSONArray.optString(i)));
			}
			return data;
		} catch (JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	public RKZObjectData getInstance(String json) throws JSONException {

		RKZObjectData returnModel = new RKZObjectData();

		// The catch rethrows the same JSONException unchanged; getInstanceList is where it becomes
		// an RKZResponseStatus.
		try {
			JSONObject jSONObject = new JSONObject(json);

			// removeKeyFromJSON gives null, not the text "null", for an absent key or JSON null.
			returnModel.object_id = removeKeyFromJSON(jSONObject, "object_id");
			returnModel.code = removeKeyFromJSON(jSONObject, "code");
			returnModel.name = removeKeyFromJSON(jSONObject, "name");
			returnModel.not_use_flg = StringUtil.parseBoolean(removeKeyFromJSON(jSONObject,
					"not_use_flg"));
			returnModel.short_name = removeKeyFromJSON(jSONObject, "short_name");
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jSONObject,
					"sort_no"));

			// Runs only after every typed field is read, and works on the same JSONObject those
			// reads used.
			returnModel.setAttributesByJSON(jSONObject);
			returnModel.removeUnnecessaryItemsFromAttributes();
			return returnModel;
		} catch (JSONException jE) {
			throw jE;
		}

	}

	@Override
	protected void initFixationItems() {
		fixationItems = new ArrayList<String>();
		fixationItems.add("object_id");
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("not_use_flg");
		fixationItems.add("short_name");
		fixationItems.add("sort_no");

	}

	@Override
	protected void initUnnecessaryItems() {
		unnecessaryItems = new ArrayList<String>();
	}

	public String getObjectId() {
		return this.object_id;
	}

	public void setObjectId(String objectId) {
		this.object_id = objectId;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isNotUseFlg() {
		return this.not_use_flg;
	}

	public void setNotUseFlg(Boolean notUseFlg) {
		this.not_use_flg = notUseFlg;
	}

	public String getShortName() {
		return this.short_name;
	}

	public void setShortName(String shortName) {
		this.short_name = shortName;
	}

	public Integer getSortNo() {
		return this.sort_no;
	}

	public void setSortNo(Integer sortNo) {
		this.sort_no = sortNo;
	}

}
