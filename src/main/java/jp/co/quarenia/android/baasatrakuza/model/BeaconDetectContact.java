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
 * ビーコン検知接触コンタクトログ情報
 */
public class BeaconDetectContact extends BaseData {

	/**
	 * コンストラクタ
	 */
	public BeaconDetectContact() {
		// Extends BaseData directly, so there is no attributes map. Keys without a field are
		// dropped.
		super();
	}
	
	/** ビーコンID (スマートフォン通信) */
	private String beacon_id;

	/** ビーコン機器マスタコード*/
	private String beacon_spot_cd;

	/** ビーコン機器接触区分マスタコード*/
	private String contact_class_cd;
	
	/** ビーコン機器接触区分マスタ名*/
	private String contact_class_cd_name;
	
	/** 接触方式区分マスタコード*/
	private String contact_method_class_cd;
	
	/** 接触方式区分マスタ名*/
	private String contact_method_class_cd_name;
	
	/** 接触回数*/
	private String contact_no;
	
	/** 接触日時*/
	private Calendar contact_date;
	
	/** 備考*/
	private String remarks;
	
	/** 検知電波強度*/
	private Integer rssi;

	/** 対象テナントID*/
	private String target_tenant_id;

	/** 被接触ユーザー情報*/
	private String user_id;




	/**
	 * RKZ APIからのレスポンスJSONより、リストデータに変換します
	 * <br/>変換後、リストデータの中身はクラスタイプ：{@link BeaconDetectContact}<br/>
	 * @param json JSON文字列
	 * @return 抽出後リストデータ
	 * @throws RKZResponseStatus エラー発生
	 */
	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
		try {
			JSONObject rootJSONObject = new JSONObject(json);

			// A missing "contents" or "data" is an error. A missing or empty "contact_list"
			// returns an empty list.
			if(isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, "SDK\u30a8\u30e9\u30fc");
			}

			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if(isNoData(secondJSONObject, "data")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, "SDK\u30a8\u30e9\u30fc");
			}

			// "data" is read as an object that holds "contact_list", unlike Beacon, where "data"
			// is the array itself.
			JSONObject thirdJSONObject = secondJSONObject.optJSONObject("data");

			if(isNoData(thirdJSONObject, "contact_list")) {
				return new ArrayList<BaseData>();
			}

			JSONArray jsonArray = thirdJSONObject.optJSONArray("contact_list");

			List<BaseData> data = new ArrayList<BaseData>();

			for(int i = 0; i < jsonArray.length(); i++) {
				// Each element is parsed separately, and one bad element fails the whole call with
				// code 5011.
				data.add(getInstance(jsonArray.optString(i)));
			}
			return data;

		} catch(JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}
	}


	/**
	 * レスポンスJSONからクラスのインスタンスを作成します
	 *
	 * @param json JSONObjectの部分文字列
	 * @return クラスのインスタンス
	 * @throws JSONException JSONの解析に失敗
	 */
	public BeaconDetectContact getInstance(String json) throws JSONException {

		// The parsed object is only read, never modified, and this method is public, unlike the
		// getInstance methods of the attribute models.
		try {
			BeaconDetectContact returnModel = new BeaconDetectContact();
			JSONObject jsonObject = new JSONObject(json);

			
			// Unlike removeKeyFromJSON, there is no isNull check here, so a null default is only
			// guaranteed for an absent key.
			returnModel.beacon_id                   = jsonObject.optString("beacon_id", null);
			returnModel.beacon_spot_cd              = jsonObject.optString("beacon_spot_cd", null);
			returnModel.contact_class_cd            = jsonObject.optString("contact_class_cd", null);
			returnModel.contact_class_cd_name       = jsonObject.optString("contact_class_cd_name", null);
			returnModel.contact_method_class_cd     = jsonObject.optString("contact_method_class_cd", null);
			returnModel.contact_method_class_cd_name= jsonObject.optString("contact_method_class_cd_name", null);
			returnModel.contact_no                  = jsonObject.optString("contact_no", null);
			// contact_date is passed to CalendarUtil as a string, and it is null only when the key
			// is absent.
			returnModel.contact_date                = CalendarUtil.getCalendar(jsonObject.optString("contact_date", null));
			returnModel.remarks                     = jsonObject.optString("remarks", null);
			// rssi is read as a string and converted by StringUtil, so a numeric JSON value works
			// through its string form.
			returnModel.rssi                        = StringUtil.parseInteger(jsonObject.optString("rssi", null));
			returnModel.target_tenant_id            = jsonObject.optString("target_tenant_id", null);
			returnModel.user_id                     = jsonObject.optString("user_id", null);
			
			return returnModel;
			
		} catch(JSONException jE) {
			throw jE;
		}
	}


	/**
     * ビーコンID (スマートフォン通信) を取得
     * @return ビーコンID (スマートフォン通信)
     */
	public String getBeaconId() {
		return beacon_id;
	}

    /**
     * ビーコンID (スマートフォン通信) をセット
     * @param beaconId ビーコンID (スマートフォン通信)
     */
	public void setBeaconId(String beaconId) {
		beacon_id = beaconId;
	}

	/**
     * ビーコン機器マスタコード を取得
     * @return ビーコン機器マスタコード
     */
	public String getBeaconSpotCd() {
		return beacon_spot_cd;
	}

    /**
     * ビーコン機器マスタコード をセット
     * @param beaconSpotCd ビーコン機器マスタコード
     */
	public void setBeaconSpotCd(String beaconSpotCd) {
		beacon_spot_cd = beaconSpotCd;
	}

	/**
     * ビーコン機器接触区分マスタコード を取得
     * @return   ビーコン機器接触区分マスタコード
     */
	public String getContactClassCd() {
		return contact_class_cd;
	}

    /**
     * ビーコン機器接触区分マスタコード をセット
     * @param contactClassCd ビーコン機器接触区分マスタコード
     */
	public void setContactClassCd(String contactClassCd) {
		contact_class_cd = contactClassCd;
	}

	/**
     * ビーコン機器接触区分マスタ名 を取得
     * @return  ビーコン機器接触区分マスタ名
     */
	public String getContactClassCdName() {
		return contact_class_cd_name;
	}

    /**
     * ビーコン機器接触区分マスタ名 をセット
     * @param contactClassCdName ビーコン機器接触区分マスタ名
     */
	public void setContactClassCdName(String contactClassCdName) {
		contact_class_cd_name = contactClassCdName;
	}

	/**
     * 接触方式区分マスタコード を取得
     * @return 接触方式区分マスタコード
     */
	public String getContactMethodClassCd() {
		return contact_method_class_cd;
	}

    /**
     * 接触方式区分マスタコード をセット
     * @param contactMethodClassCd 接触方式区分マスタコード
     */
	public void setContactMethodClassCd(String contactMethodClassCd) {
		contact_method_class_cd = contactMethodClassCd;
	}

	/**
     * 接触方式区分マスタ名 を取得
     * @return 接触方式区分マスタ名
     */
	public String getContactMethodClassCdName() {
		return contact_method_class_cd_name;
	}

    /**
     * 接触方式区分マスタ名  をセット
     * @param contactMethodClassCdName 接触方式区分マスタ名
     */
	public void setContactMethodClassCdName(String contactMethodClassCdName) {
		contact_method_class_cd_name = contactMethodClassCdName;
	}

	/**
     * 接触回数 を取得
     * @return  接触回数
     */
	public String getContactNo() {
		return contact_no;
	}

    /**
     * 接触回数  をセット
     * @param contactNo 接触回数
     */
	public void setContactNo(String contactNo) {
		contact_no = contactNo;
	}

	/**
     * 接触日時 を取得
     * @return 接触日時
     */
	public Calendar getContactDate() {
		return contact_date;
	}

    /**
     * 接触日時 をセット
     * @param contactDate 接触日時
     */
	public void setContactDate(Calendar contactDate) {
		contact_date = contactDate;
	}

	/**
     * 備考 を取得
     * @return  備考
     */
	public String getRemarks() {
		return remarks;
	}

    /**
     * 備考 をセット
     * @param remarks 備考
     */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
     * 検知電波強度 を取得
     * @return 検知電波強度
     */
	public Integer getRssi() {
		return rssi;
	}

    /**
     * 検知電波強度 をセット
     * @param rssi 検知電波強度
     */
	public void setRssi(Integer rssi) {
		this.rssi = rssi;
	}

	/**
     * 対象テナントIDを取得
     * @return 対象テナントID
     */
	public String getTargetTenantId() {
		return target_tenant_id;
	}

	/**
     * 対象テナントIDをセット
     * @param targetTenantId 対象テナントID
     */
	public void setTargetTenantId(String targetTenantId) {
		target_tenant_id = targetTenantId;
	}

	/**
     * 被接触ユーザー情報を取得
     * @return 被接触ユーザー情報
     */
	public String getUserId() {
		return user_id;
	}

	/**
     * 被接触ユーザー情報をセット
     * @param userId 被接触ユーザー情報
     */
	public void setUserId(String userId) {
		user_id = userId;
	}

}
