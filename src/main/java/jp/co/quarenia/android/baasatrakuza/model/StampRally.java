/*
 * Parses a JSON response whose contents.data array lists stamp rallies into StampRally objects.
 * Each object holds code, names, detail text, image value and URL, start and end dates, completion
 * count and condition codes with their display names, expiration code and name, sort order and a
 * not-use flag. getInstanceList validates the envelope and calls the private getInstance once per
 * element. getInstance reads the typed fields, converts the two dates through
 * CalendarUtil.getCalendar, then passes the same JSONObject to setAttributesByJSON and
 * removeUnnecessaryItemsFromAttributes. Any JSON failure aborts the whole list with an
 * RKZResponseStatus.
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
 * スタンプラリーを表すクラス
 */
public class StampRally extends AttributesModel {

	/**
	 * スタンプラリーコード
	 */
	private String code;

	/**
	 * スタンプラリー名
	 */
	private String name;

	/**
	 * スタンプラリー略称
	 */
	private String short_name;

	/**
	 * スタンプラリー詳細
	 */
	private String stamp_rally_detail;

	/**
	 * スタンプラリー画像
	 */
	private String stamp_rally_image;

	/**
	 * スタンプラリー画像URL
	 */
	private String stamp_rally_image_url;

	/**
	 * スタンプラリー開始日時
	 */
	private Calendar stamp_rally_start_date;

	/**
	 * スタンプラリー終了日時
	 */
	private Calendar stamp_rally_end_date;

	/**
	 * 達成回数コード名
	 */
	private String complete_count_name;

	/**
	 * 達成回数コード
	 */
	private String complete_count_cd;

	/**
	 * 達成要件コード名
	 */
	private String complete_condition_name;

	/**
	 * 達成要件コード
	 */
	private String complete_condition_cd;

	/**
	 * スタンプ有効期限コード
	 */
	private String stamp_expiration_date_cd;

	/**
	 * スタンプ有効期限コード名
	 */
	private String stamp_expiration_date_name;

	/**
	 * 表示順
	 */
	private Integer sort_no;

	/**
	 * 使用しない場合はtrueになる
	 */
	private Boolean not_use_flg;

	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

		try {
			JSONObject rootJSONObject = new JSONObject(json);

			// Missing contents is an error, while contents without data is an ordinary empty
			// result.
			if (isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if (isNoData(secondJSONObject, "data")) {
				return new ArrayList<BaseData>();
			}
			// getJSONArray is used rather than optJSONArray, so a data value that is not an array
			// becomes an error instead of an empty list.
			JSONArray jSONArray = secondJSONObject.getJSONArray("data");

			List<BaseData> data = new ArrayList<BaseData>();

			for (int i = 0; i < jSONArray.length(); i++) {
				// optString turns each element back into JSON text that getInstance parses again;
				// a non-object element throws there as RKZResponseStatus, which passes through
				// uncaught here and ends the loop.
				data.add(getInstance(jSONArray.optString(i)));
			}

			return data;
		} catch (JSONException jE) {
			// Only the root parse and getJSONArray reach this catch, since getInstance wraps its
			// own errors.
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	/**
	 * Private, so the only way in is through getInstanceList.
	 */
	private StampRally getInstance(String json) throws RKZResponseStatus {

		StampRally returnModel = new StampRally();
		try {
			JSONObject jSONObject = new JSONObject(json);

			returnModel.code = removeKeyFromJSON(jSONObject, "code");
			returnModel.name = removeKeyFromJSON(jSONObject, "name");
			returnModel.short_name = removeKeyFromJSON(jSONObject, "short_name");

			returnModel.complete_condition_cd = removeKeyFromJSON(jSONObject,
					"complete_condition_cd");
			returnModel.complete_count_cd = removeKeyFromJSON(jSONObject, "complete_count_cd");

			// not_use_flg goes through StringUtil.parseBoolean into a boxed Boolean, so the field
			// may hold null.
			returnModel.not_use_flg = StringUtil
					.parseBoolean(removeKeyFromJSON(jSONObject, "not_use_flg"));

			returnModel.stamp_rally_detail = removeKeyFromJSON(jSONObject, "stamp_rally_detail");
			returnModel.stamp_rally_image = removeKeyFromJSON(jSONObject, "stamp_rally_image");
			returnModel.stamp_rally_image_url = removeKeyFromJSON(jSONObject,
					"stamp_rally_image_url");

			// The display names come from separate keys ending in _cd_name; for example,
			// complete_condition_cd_name fills complete_condition_name.
			returnModel.complete_condition_name = removeKeyFromJSON(jSONObject,
					"complete_condition_cd_name");
			returnModel.complete_count_name = removeKeyFromJSON(jSONObject,
					"complete_count_cd_name");
			returnModel.stamp_expiration_date_name = removeKeyFromJSON(jSONObject,
					"stamp_expiration_date_cd_name");

			// Both dates go through CalendarUtil.getCalendar on the raw string, so the formats
			// accepted and the result for an absent value depend on that helper.
			returnModel.stamp_rally_start_date = CalendarUtil.getCalendar(removeKeyFromJSON(
					jSONObject, "stamp_rally_start_date"));
			returnModel.stamp_rally_end_date = CalendarUtil.getCalendar(removeKeyFromJSON(
					jSONObject, "stamp_rally_end_date"));

			returnModel.stamp_expiration_date_cd = removeKeyFromJSON(jSONObject,
					"stamp_expiration_date_cd");

			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jSONObject,
					"sort_no"));

			// Must come after every typed read, and works on the same JSONObject those reads used.
			returnModel.setAttributesByJSON(jSONObject);
			returnModel.removeUnnecessaryItemsFromAttributes();
			return returnModel;
		} catch (JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	@Override
	protected void initFixationItems() {
		// A fresh list on each call. It holds 16 keys, exactly the 16 that getInstance reads,
		// including the three _cd_name keys whose values go to the *_name fields.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("stamp_rally_detail");
		fixationItems.add("stamp_rally_image");
		fixationItems.add("stamp_rally_image_url");
		fixationItems.add("complete_count_cd");
		fixationItems.add("complete_count_cd_name");
		fixationItems.add("complete_condition_cd");
		fixationItems.add("complete_condition_cd_name");
		fixationItems.add("stamp_expiration_date_cd");
		fixationItems.add("stamp_expiration_date_cd_name");
		fixationItems.add("stamp_rally_start_date");
		fixationItems.add("stamp_rally_end_date");
	}

	@Override
	protected void initUnnecessaryItems() {
		// Replaced by a new list on each call, so label_1 appears once however often this runs.
		unnecessaryItems = new ArrayList<String>();
		// label_1 is the only entry, and it is not one of the keys getInstance reads into a field.
		unnecessaryItems.add("label_1");
	}

	/**
	 * コードを取得します。
	 *
	 * @return スタンプラリーコード
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * コードを設定します。
	 *
	 * @param code スタンプラリーコード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * スタンプラリー名を取得します。
	 *
	 * @return スタンプラリー名
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * スタンプラリー名を設定します。
	 *
	 * @param name スタンプラリー名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * スタンプラリー名省略を取得します。
	 *
	 * @return スタンプラリー名省略
	 */
	public String getShortName() {
		return this.short_name;
	}

	/**
	 * スタンプラリー名省略を設定します。
	 *
	 * @param short_name スタンプラリー名省略
	 */
	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	/**
	 * スタンプラリー詳細を取得します。
	 *
	 * @return スタンプラリー詳細
	 */
	public String getStampRallyDetail() {
		return this.stamp_rally_detail;
	}

	/**
	 * スタンプラリー詳細を設定します。
	 *
	 * @param stamp_rally_detail スタンプラリー詳細
	 */
	public void setStampRallyDetail(String stamp_rally_detail) {
		this.stamp_rally_detail = stamp_rally_detail;
	}

	/**
	 * スタンプラリー画像を取得します。
	 *
	 * @return スタンプラリー画像
	 */
	public String getStampRallyImage() {
		// Holds the raw stamp_rally_image string as received; the URL is kept separately in
		// stamp_rally_image_url.
		return this.stamp_rally_image;
	}

	/**
	 * スタンプラリー画像を設定します。
	 *
	 * @param stamp_rally_image スタンプラリー画像
	 */
	public void setStampRallyImage(String stamp_rally_image) {
		this.stamp_rally_image = stamp_rally_image;
	}

	/**
	 * スタンプラリー画像URLを取得します。
	 *
	 * @return スタンプラリー画像URL
	 */
	public String getStampRallyImageUrl() {
		return this.stamp_rally_image_url;
	}

	/**
	 * スタンプラリー画像URLを設定します。
	 *
	 * @param stamp_rally_image_url スタンプラリー画像URL
	 */
	public void setStampRallyImageUrl(String stamp_rally_image_url) {
		this.stamp_rally_image_url = stamp_rally_image_url;
	}

	/**
	 * スタンプラリー開始日時を取得します。
	 *
	 * @return スタンプラリー開始日時
	 */
	public Calendar getStampRallyStartDate() {
		// Returns the stored Calendar object itself, so changing it changes this rally's start
		// date.
		return this.stamp_rally_start_date;
	}

	/**
	 * スタンプラリー開始日時を設定します。
	 *
	 * @param stamp_rally_start_date スタンプラリー開始日時
	 */
	public void setStampRallyStartDate(Calendar stamp_rally_start_date) {
		// Keeps the given Calendar by reference, so the caller's later changes to it show through.
		this.stamp_rally_start_date = stamp_rally_start_date;
	}

	/**
	 * スタンプラリー終了日時を取得します。
	 *
	 * @return スタンプラリー終了日時
	 */
	public Calendar getStampRallyEndDate() {
		// As with the start date, the stored mutable Calendar is returned, not a copy.
		return this.stamp_rally_end_date;
	}

	/**
	 * スタンプラリー終了日時を設定します。
	 *
	 * @param stamp_rally_end_date スタンプラリー終了日時
	 */
	public void setStampRallyEndDate(Calendar stamp_rally_end_date) {
		this.stamp_rally_end_date = stamp_rally_end_date;
	}

	/**
	 * 達成回数コードを取得します。
	 *
	 * @return 達成回数コード
	 */
	public String getCompleteCountCd() {
		// Holds only the code; its display text is kept apart in complete_count_name.
		return this.complete_count_cd;
	}

	/**
	 * 達成回数コードを設定します。
	 *
	 * @param complete_count_cd 達成回数コード
	 */
	public void setCompleteCountCd(String complete_count_cd) {
		this.complete_count_cd = complete_count_cd;
	}

	/**
	 * 達成要件コードを取得します。
	 *
	 * @return 達成要件コード
	 */
	public String getCompleteConditionCd() {
		return this.complete_condition_cd;
	}

	/**
	 * 達成要件コードを設定します。
	 *
	 * @param complete_condition_cd 達成要件コード
	 */
	public void setCompleteConditionCd(String complete_condition_cd) {
		this.complete_condition_cd = complete_condition_cd;
	}

	/**
	 * スタンプ有効期限コードを取得します。
	 *
	 * @return スタンプ有効期限コード
	 */
	public String getStampExpirationDateCd() {
		// This code pairs with stamp_expiration_date_name, which is read from its own _cd_name
		// key.
		return this.stamp_expiration_date_cd;
	}

	/**
	 * スタンプ有効期限コードを設定します。
	 *
	 * @param stamp_expiration_date_cd スタンプ有効期限コード
	 */
	public void setStampExpirationDateCd(String stamp_expiration_date_cd) {
		this.stamp_expiration_date_cd = stamp_expiration_date_cd;
	}

	/**
	 * 達成回数コード名を取得します。
	 *
	 * @return 達成回数コード名
	 */
	public String getCompleteCountName() {
		// Filled from the complete_count_cd_name key, not from a key named complete_count_name.
		return this.complete_count_name;
	}

	/**
	 * 達成回数コード名を設定します。
	 *
	 * @param complete_count_name 達成回数コード名
	 */
	public void setCompleteCountName(String complete_count_name) {
		this.complete_count_name = complete_count_name;
	}

	/**
	 * 達成要件コード名を取得します。
	 *
	 * @return 達成要件コード名
	 */
	public String getCompleteConditionName() {
		// Filled from the complete_condition_cd_name key.
		return this.complete_condition_name;
	}

	/**
	 * 達成要件コード名を設定します。
	 *
	 * @param complete_condition_name 達成要件コード名
	 */
	public void setCompleteConditionName(String complete_condition_name) {
		this.complete_condition_name = complete_condition_name;
	}

	/**
	 * スタンプ有効期限コード名を取得します。
	 *
	 * @return スタンプ有効期限コード名
	 */
	public String getStampExpirationDateName() {
		// Filled from the stamp_expiration_date_cd_name key.
		return this.stamp_expiration_date_name;
	}

	/**
	 * スタンプ有効期限コード名を設定します。
	 *
	 * @param stamp_expiration_date_name スタンプ有効期限コード名
	 */
	public void setStampExpirationDateName(String stamp_expiration_date_name) {
		this.stamp_expiration_date_name = stamp_expiration_date_name;
	}

	/**
	 * 表示順を取得します。
	 *
	 * @return 表示順
	 */
	public Integer getSortNo() {
		// A boxed Integer, so it can be null and needs a check before unboxing.
		return this.sort_no;
	}

	/**
	 * 表示順を設定します。
	 *
	 * @param sort_no 表示順
	 */
	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

	/**
	 * 使用しない場合はtrueになるフラグを取得します。
	 *
	 * @return 使用しない場合はtrueになるフラグ
	 */
	public Boolean getNotUseFlg() {
		// A boxed Boolean; a null value unboxed in a condition throws NullPointerException.
		return this.not_use_flg;
	}

	/**
	 * 使用しない場合はtrueになるフラグを設定します。
	 *
	 * @param not_use_flg 使用しない場合はtrueになるフラグ
	 */
	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

}
