/*
 * Builds Spot objects from a JSON response whose contents.data array holds one object per spot.
 * Code, names, beacon IDs, beacon ranges, sort order, not-use flag, a combined latitude and
 * longitude value and pixel coordinates are mapped into typed fields. getInstanceList checks the
 * envelope and calls getInstance once per element. getInstance reads the fixed keys, splits the
 * beacon and latitude_longitude strings, then passes the same JSONObject to setAttributesByJSON
 * and removeUnnecessaryItemsFromAttributes. A JSON error in the envelope or in one element ends
 * the whole call with an RKZResponseStatus.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スポットを表すクラス
 */
public class Spot extends AttributesModel {
	/**
	 * スポットコード
	 */
	private String code;

	/**
	 * スポット名
	 */
	private String name;

	/**
	 * スポット略称
	 */
	private String short_name;

	/**
	 * 関連するBeacon IDのリスト
	 */
	private List<String> beacon;

	/**
	 * iPhoneを用いた際にビーコンと接続する範囲
	 */
	private Integer beacon_range_for_iphone;

	/**
	 * Androidを用いた際にビーコンと接続する範囲
	 */
	private Integer beacon_range_for_android;

	/**
	 * 表示順
	 */
	private Integer sort_no;

	/**
	 * 使用しない場合はtrueになる
	 */
	private Boolean not_use_flg;

	/**
	 * 緯度
	 */
	private String latitude;

	/**
	 * 経度
	 */
	private String longitude;

	/**
	 * X座標(ピクセル単位)
	 */
	private String pixel_position_x;

	/**
	 * Y座標(ピクセル単位)
	 */
	private String pixel_position_y;

	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {

		try {
			JSONObject rootJSONObject = new JSONObject(json);

			// No contents block is an error; contents without data yields an empty list instead.
			if (isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}
			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if (isNoData(secondJSONObject, "data")) {
				return new ArrayList<BaseData>();
			}
			JSONArray jSONArray = secondJSONObject.getJSONArray("data");

			List<BaseData> data = new ArrayList<BaseData>();

			for (int i = 0; i < jSONArray.length(); i++) {
				// getInstance already wraps its own JSONException into RKZResponseStatus, so the
				// catch below only sees errors from the root parse and getJSONArray; a single bad
				// element still aborts the loop.
				data.add(getInstance(jSONArray.optString(i)));
			}

			return data;
		} catch (JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	public Spot getInstance(String json) throws RKZResponseStatus {

		Spot returnModel = new Spot();
		try {
			JSONObject jSONObject = new JSONObject(json);

			returnModel.code = removeKeyFromJSON(jSONObject, "code");
			returnModel.name = removeKeyFromJSON(jSONObject, "name");
			returnModel.short_name = removeKeyFromJSON(jSONObject, "short_name");

			// Set to a new list before anything else, so after parsing beacon is never null, only
			// possibly empty.
			returnModel.beacon = new ArrayList<String>();
			String beaconIdValue = removeKeyFromJSON(jSONObject, "beacon");
			if (!StringUtil.isEmpty(beaconIdValue)) {
				// Splits on each comma with no trimming: "b1,b2" gives [b1, b2], "b1, b2" keeps
				// the leading space in " b2", and trailing empty pieces are dropped, so "b1,b2,"
				// also gives two IDs.
				String[] beaconIdArray = beaconIdValue.split(",");
				for (String beaconId : beaconIdArray) {
					returnModel.beacon.add(beaconId);
				}
			}

			returnModel.beacon_range_for_iphone = StringUtil.parseInteger(removeKeyFromJSON(
					jSONObject, "beacon_range_for_iphone"));

			returnModel.beacon_range_for_android = StringUtil.parseInteger(removeKeyFromJSON(
					jSONObject, "beacon_range_for_android"));

			returnModel.not_use_flg = StringUtil
					.parseBoolean(removeKeyFromJSON(jSONObject, "not_use_flg"));
			returnModel.sort_no = StringUtil.parseInteger(removeKeyFromJSON(jSONObject,
					"sort_no"));

			// 緯度と経度は「∀」区切りの1項目で返される
			String latLongValue = removeKeyFromJSON(jSONObject, "latitude_longitude");
			if (!StringUtil.isEmpty(latLongValue)) {
				String[] latLongArray = latLongValue.split("∀");
				// At least two pieces are needed: "35.6∀139.7" gives latitude 35.6 and longitude
				// 139.7, a single piece leaves both fields null, and pieces after the second are
				// ignored. Both values stay strings, not numbers.
				if (latLongArray.length >= 2) {
					returnModel.latitude = latLongArray[0];
					returnModel.longitude = latLongArray[1];
				}
			}

			// Pixel coordinates stay as the raw strings from the response, with no numeric
			// parsing.
			returnModel.pixel_position_x = removeKeyFromJSON(jSONObject, "pixel_position_x");
			returnModel.pixel_position_y = removeKeyFromJSON(jSONObject, "pixel_position_y");

			// Runs only after all typed fields are read, and works on the same JSONObject those
			// reads used.
			returnModel.setAttributesByJSON(jSONObject);
			returnModel.removeUnnecessaryItemsFromAttributes();
			return returnModel;
		} catch (JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}

	@Override
	protected void initFixationItems() {
		// Each entry matches a field name of this class; a fresh list is created on every call, so
		// entries never accumulate.
		fixationItems = new ArrayList<String>();
		fixationItems.add("code");
		fixationItems.add("name");
		fixationItems.add("short_name");
		fixationItems.add("beacon");
		fixationItems.add("beacon_range_for_iphone");
		fixationItems.add("beacon_range_for_android");
		fixationItems.add("sort_no");
		fixationItems.add("not_use_flg");
		fixationItems.add("latitude");
		fixationItems.add("longitude");
		fixationItems.add("pixel_position_x");
		fixationItems.add("pixel_position_y");
	}

	@Override
	protected void initUnnecessaryItems() {
		// An empty list, so this model names no unnecessary item.
		unnecessaryItems = new ArrayList<String>();
	}

	/**
	 * コードを取得します。
	 *
	 * @return コード
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * コードを設定します。
	 *
	 * @param code コード
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * スポット名を取得します。
	 *
	 * @return スポット名
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * スポット名を設定します。
	 *
	 * @param name スポット名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * スポット名省略を取得します。
	 *
	 * @return スポット名省略
	 */
	public String getShortName() {
		return this.short_name;
	}

	/**
	 * スポット名省略を設定します。
	 *
	 * @param short_name スポット名省略
	 */
	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	/**
	 * 紐付くビーコンIDリストを取得します。
	 *
	 * @return 紐付くビーコンIDリスト
	 */
	public List<String> getBeacon() {
		return this.beacon;
	}

	/**
	 * 紐付くビーコンIDリストを設定します。
	 *
	 * @param beacon 紐付くビーコンIDリスト
	 */
	public void setBeacon(List<String> beacon) {
		// Stores the caller's list itself, so later edits to that list change this spot's beacon
		// IDs.
		this.beacon = beacon;
	}

	/**
	 * ビーコン接続範囲(iPhone)を取得します。
	 *
	 * @return ビーコン接続範囲(iPhone)
	 */
	public int getBeaconRangeForIphone() {
		// Unboxes the Integer field, so it throws NullPointerException while the field is null.
		return this.beacon_range_for_iphone;
	}

	/**
	 * ビーコン接続範囲(iPhone)を設定します。
	 *
	 * @param beaconRange ビーコン接続範囲(iPhone)
	 */
	public void setBeaconRangeForIphone(int beaconRange) {
		// The int overload; a call with an int argument binds here, and the field stores the value
		// boxed.
		this.beacon_range_for_iphone = beaconRange;
	}

	/**
	 * ビーコン接続範囲(Android)を取得します。
	 *
	 * @return ビーコン接続範囲(Android)
	 */
	public int getBeaconRangeForAndroid() {
		// Same unboxing as the iPhone getter: a null field throws NullPointerException here.
		return this.beacon_range_for_android;
	}

	/**
	 * ビーコン接続範囲(Android)を設定します。
	 *
	 * @param beaconRange ビーコン接続範囲(Android)
	 */
	public void setBeaconRangeForAndroid(int beaconRange) {
		this.beacon_range_for_android = beaconRange;
	}

	/**
	 * ビーコン接続範囲(iPhone)を設定します。
	 *
	 * @param beacon_range_for_iphone ビーコン接続範囲(iPhone)
	 */
	public void setBeaconRangeForIphone(Integer beacon_range_for_iphone) {
		// A null argument binds to this Integer overload, so it is the only setter that can clear
		// the iPhone range to null.
		this.beacon_range_for_iphone = beacon_range_for_iphone;
	}

	/**
	 * ビーコン接続範囲(Android)を設定します。
	 *
	 * @param beacon_range_for_android ビーコン接続範囲(Android)
	 */
	public void setBeaconRangeForAndroid(Integer beacon_range_for_android) {
		// As with the iPhone pair, setBeaconRangeForAndroid(null) resolves here, not to the int
		// version.
		this.beacon_range_for_android = beacon_range_for_android;
	}

	/**
	 * 表示順を取得します。
	 *
	 * @return 表示順
	 */
	public Integer getSortNo() {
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

	/**
	 * 緯度を取得します。
	 *
	 * @return 緯度
	 */
	public String getLatitude() {
		return this.latitude;
	}

	/**
	 * 緯度を設定します。
	 *
	 * @param latitude 緯度
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * 経度を取得します。
	 *
	 * @return 経度
	 */
	public String getLongitude() {
		return this.longitude;
	}

	/**
	 * 経度を設定します。
	 *
	 * @param longitude 経度
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * ピクセル単位X座標を取得します。
	 *
	 * @return ピクセル単位X座標
	 */
	public String getpixelPositionX() {
		return this.pixel_position_x;
	}

	/**
	 * ピクセル単位X座標を設定します。
	 *
	 * @param pixel_position_x ピクセル単位X座標
	 */
	public void setpixelPositionX(String pixel_position_x) {
		this.pixel_position_x = pixel_position_x;
	}

	/**
	 * ピクセル単位Y座標を取得します。
	 *
	 * @return ピクセル単位Y座標
	 */
	public String getpixelPositionY() {
		return this.pixel_position_y;
	}

	/**
	 * ピクセル単位Y座標を設定します。
	 *
	 * @param pixel_position_y ピクセル単位Y座標
	 */
	public void setpixelPositionY(String pixel_position_y) {
		this.pixel_position_y = pixel_position_y;
	}
}
