/*
 * Parses a server JSON response into a list of coupon models, each holding the coupon's code,
 * name, image references, point count, display order, disable flag and four date fields.
 * getInstanceList walks to the contents.data array and passes each element as JSON text to
 * getInstance. getInstance fills a new Coupon from the fixed keys and hands the rest of the object
 * to the inherited attribute handling. initFixationItems and initUnnecessaryItems supply the key
 * lists the base class works with. JSON errors from either step reach the caller as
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
 * クーポンコードクラス
 */
public class Coupon extends AttributesModel {

	/** クーポンコード */
	private String code;
	/** 有効終了日（消込手順（自動）で使用） */
	private Calendar possible_to_dte;
	/** 有効開始日（消込手順（自動）で使用） */
	private Calendar enable_from_dte;
	/** アップロードファイル名 */
	private String image;
	/** 画像URL */
	private String image_url;
	/** 表示順 */
	private Integer sort_no;
	/** クーポン名 */
	private String name;
	/** 使用期限日（消込手順（自動）で使用） */
	private Calendar enable_to_dte;
	/** 利用不可フラグ */
	private Boolean not_use_flg;
	/** 使用可能日（消込手順（自動）で使用） */
	private Calendar possible_from_dte;
	/** ポイント数 */
	private Integer point;

	/**
	 * 継承 getInstanceList
	 * @param json
	 * @return
	 * @throws RKZResponseStatus
	 */
	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

		try {

			JSONObject rootJSONObject = new JSONObject(json);
			// A response without "contents" counts as an error reported with the native code and
			// message.
			if (this.isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}

			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");
			// A "contents" block without "data" counts as an empty result and gives a new empty
			// list, not null.
			if (this.isNoData(secondJSONObject, "data")) {
				return new ArrayList<BaseData>();
			}

			// getJSONArray throws JSONException when "data" is not an array, and the catch below
			// converts it.
			JSONArray jSONArray = secondJSONObject.getJSONArray("data");
			List<BaseData> data = new ArrayList<BaseData>();

			for (int i = 0; i < jSONArray.length(); i++) {
				// Each element is turned back into JSON text and parsed again by getInstance; the
				// result keeps the array's order.
				data.add(this.getInstance(jSONArray.optString(i)));
			}

			return data;

		} catch (JSONException jE) {
			// This catch receives both this method's parse errors and those rethrown by
			// getInstance, so callers only see RKZResponseStatus.
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	/**
	 * クーポンモデルクラス生成
	 * @param json
	 * @return
	 */
	private Coupon getInstance(String json) throws JSONException {
		try {
			// A fresh Coupon is filled and returned; the instance running this method only acts as
			// the parser.
			Coupon returnModel = new Coupon();

			JSONObject jSONObject = new JSONObject(json);
			// 設計書から定義されている単項目を取得
			returnModel.code = this.removeKeyFromJSON(jSONObject, "code");
			// All four date keys go through CalendarUtil.getCalendar; each date is stored on its
			// own, and this method does not check that a start date comes before its end date.
			returnModel.possible_to_dte = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "possible_to_dte"));
			returnModel.enable_from_dte = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "enable_from_dte"));
			returnModel.image = this.removeKeyFromJSON(jSONObject, "image");
			returnModel.image_url = this.removeKeyFromJSON(jSONObject, "image_url");
			// sort_no and point arrive as strings and are converted to Integer by
			// StringUtil.parseInteger.
			returnModel.sort_no = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "sort_no"));
			returnModel.name = this.removeKeyFromJSON(jSONObject, "name");
			returnModel.enable_to_dte = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "enable_to_dte"));
			// The flag arrives as a string and is converted to Boolean by StringUtil.parseBoolean.
			returnModel.not_use_flg = StringUtil.parseBoolean(this.removeKeyFromJSON(jSONObject, "not_use_flg"));
			returnModel.possible_from_dte = CalendarUtil.getCalendar(this.removeKeyFromJSON(jSONObject, "possible_from_dte"));
			returnModel.point = StringUtil.parseInteger(this.removeKeyFromJSON(jSONObject, "point"));

			// The object left after the fixed keys have been read becomes the attribute source,
			// and the unneeded-item cleanup then runs on the new model.
			returnModel.setAttributesByJSON(jSONObject);
			returnModel.removeUnnecessaryItemsFromAttributes();

			return returnModel;
		} catch (JSONException jE) {
			// The exception is rethrown unchanged, and getInstanceList converts it.
			throw jE;
		}

	}

	/**
	 * 継承 initFixationItems
	 */
	@Override
	protected void initFixationItems() {
		// Each entry matches a key read in getInstance, so a new field needs an entry here and a
		// read there.
		this.fixationItems = new ArrayList<String>();
		this.fixationItems.add("code");
		this.fixationItems.add("possible_to_dte");
		this.fixationItems.add("enable_from_dte");
		this.fixationItems.add("image");
		this.fixationItems.add("image_url");
		this.fixationItems.add("sort_no");
		this.fixationItems.add("name");
		this.fixationItems.add("enable_to_dte");
		this.fixationItems.add("not_use_flg");
		this.fixationItems.add("possible_from_dte");
		this.fixationItems.add("point");
	}

	/**
	 * 継承 initUnnecessaryItems
	 */
	@Override
	protected void initUnnecessaryItems() {
		// label_1 and label_2 have no field in this class and are the keys passed to the base
		// class as unneeded.
		this.unnecessaryItems = new ArrayList<String>();
		this.unnecessaryItems.add("label_1");
		this.unnecessaryItems.add("label_2");
	}

	/**
	 * クーポンコードを取得するメソッド。
	 * @return クーポンコード
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * クーポンコードを設定するメソッド。
	 * @param code クーポンコード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 有効終了日（消込手順（自動）で使用）を取得するメソッド。
	 * @return 有効終了日（消込手順（自動）で使用）
	 */
	public Calendar getPossibleToDte() {
		return this.possible_to_dte;
	}

	/**
	 * 有効終了日（消込手順（自動）で使用）を設定するメソッド。
	 * @param possible_to_dte 有効終了日（消込手順（自動）で使用）
	 */
	public void setPossibleToDte(Calendar possible_to_dte) {
		// The given Calendar is stored by reference, not copied, and is not compared with the
		// other dates.
		this.possible_to_dte = possible_to_dte;
	}

	/**
	 * 有効開始日（消込手順（自動）で使用）を取得するメソッド。
	 * @return 有効開始日（消込手順（自動）で使用）
	 */
	public Calendar getEnableFromDte() {
		return this.enable_from_dte;
	}

	/**
	 * 有効開始日（消込手順（自動）で使用）を設定するメソッド。
	 * @param enable_from_dte 有効開始日（消込手順（自動）で使用）
	 */
	public void setEnableFromDte(Calendar enable_from_dte) {
		this.enable_from_dte = enable_from_dte;
	}

	/**
	 * アップロードファイル名を取得するメソッド。
	 * @return アップロードファイル名
	 */
	public String getImage() {
		return this.image;
	}

	/**
	 * アップロードファイル名を設定するメソッド。
	 * @param image アップロードファイル名
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * 画像URLを取得するメソッド。
	 * @return 画像URL
	 */
	public String getImageUrl() {
		return this.image_url;
	}

	/**
	 * 画像URLを設定するメソッド。
	 * @param image_url 画像URL
	 */
	public void setImageUrl(String image_url) {
		this.image_url = image_url;
	}

	/**
	 * 表示順を取得するメソッド。
	 * @return 表示順
	 */
	public Integer getSortNo() {
		return this.sort_no;
	}

	/**
	 * 表示順を設定するメソッド。
	 * @param sort_no 表示順
	 */
	public void setSortNo(Integer sort_no) {
		this.sort_no = sort_no;
	}

	/**
	 * クーポン名を取得するメソッド。
	 * @return クーポン名
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * クーポン名を設定するメソッド。
	 * @param name クーポン名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 使用期限日（消込手順（自動）で使用）を取得するメソッド。
	 * @return 使用期限日（消込手順（自動）で使用）
	 */
	public Calendar getEnableToDte() {
		return this.enable_to_dte;
	}

	/**
	 * 使用期限日（消込手順（自動）で使用）を設定するメソッド。
	 * @param enable_to_dte 使用期限日（消込手順（自動）で使用）
	 */
	public void setEnableToDte(Calendar enable_to_dte) {
		this.enable_to_dte = enable_to_dte;
	}

	/**
	 * 利用不可フラグを取得するメソッド。
	 * @return 利用不可フラグ
	 */
	public Boolean isNotUseFlg() {
		// The flag is returned as a boxed Boolean without unboxing.
		return this.not_use_flg;
	}

	/**
	 * 利用不可フラグを設定するメソッド。
	 * @param not_use_flg 利用不可フラグ
	 */
	public void setNotUseFlg(Boolean not_use_flg) {
		this.not_use_flg = not_use_flg;
	}

	/**
	 * 使用可能日（消込手順（自動）で使用）を取得するメソッド。
	 * @return 使用可能日（消込手順（自動）で使用）
	 */
	public Calendar getPossibleFromDte() {
		return this.possible_from_dte;
	}

	/**
	 * 使用可能日（消込手順（自動）で使用）を設定するメソッド。
	 * @param possible_from_dte 使用可能日（消込手順（自動）で使用）
	 */
	public void setPossibleFromDte(Calendar possible_from_dte) {
		this.possible_from_dte = possible_from_dte;
	}

	/**
	 * ポイント数を取得するメソッド。
	 * @return ポイント数
	 */
	public Integer getPoint() {
		return this.point;
	}

	/**
	 * ポイント数を設定するメソッド。
	 * @param point ポイント数
	 */
	public void setPoint(Integer point) {
		this.point = point;
	}
}
