package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ビーコン情報
 */
public class Beacon extends AttributesModel {

	/**
	 * コンストラクタ
	 */
	public Beacon() {
		// Calling super() fills fixationItems and unnecessaryItems before parsing.
		super();
	}
	
	/** ビーコン 06 コード */
	private String code;

	/** ビーコン 06 名称 */
	private String name;

	/** ビーコン 06 名称 (短縮表記) */
	private String short_name;

	/** ビーコンID (スマートフォン通信) */
	private String beacon_id;
	
	/** ビーコン識別タイプコード（大） */
	private String beacon_type_cd;
	
	/** ビーコン識別タイプコード（小） */
	private Integer major;
	
	/** ビーコン識別タイプコード（小） */
	private Integer minor;
	
	/** 使用フラグ FALSEで使用 */
	private Boolean not_use_flg;
	
	/** 並び順 */
	private Integer sort_no;

	
	
	
	
	
	/**
	 * RKZ APIからのレスポンスJSONより、リストデータに変換します
	 * <br/>変換後、リストデータの中身はクラスタイプ：{@link Beacon}<br/>
	 * <b>リターンデータデータ例（contentsデータ以下のみ）</b><br/>
	 * {@code {"data":["{\"created\":\"2015-07-10T00:17:21+0900\",...}",...]}}
	 *
	 * @param json JSON文字列
	 * @return 抽出後リストデータ
	 * @throws RKZResponseStatus エラー発生
	 */
	@Override
	public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
		try {
			JSONObject rootJSONObject = new JSONObject(json);

			// A missing "contents" is an error (5011), but a missing or empty "data" below returns
			// an empty list instead.
			if(isNoData(rootJSONObject, "contents")) {
				throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, "SDK\u30a8\u30e9\u30fc");
			}

			JSONObject secondJSONObject = rootJSONObject.optJSONObject("contents");

			if(isNoData(secondJSONObject, "data")) {
				return new ArrayList<BaseData>();
			}

			// isNoData has passed, but "data" may be an object rather than an array. In that case
			// getJSONArray throws, and it is reported as 5011.
			JSONArray jsonArray = secondJSONObject.getJSONArray("data");
			
			List<BaseData> data = new ArrayList<BaseData>();
			
			for(int i = 0; i < jsonArray.length(); i++) {
				// Elements are normally JSON strings. For an object element, optString returns its
				// JSON text, which getInstance can also parse.
				data.add(getInstance(jsonArray.optString(i)));
			}
			return data;

		} catch(JSONException jE) {
			throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
		}		
	}

	
	/**
	 * レスポンスJSONからクラスのインスタンスを作成します<br/>
	 * RKZAPIから返された内容を丸ごと保持しておくためのJSONObjectの部分文字列を投げます<br/>
	 * <b>レスポンスJSON例</b><br/>
	 * {@code {"beacon_id":"7q1mZBxk","created":"2015-07-10T00:17:21+0900",
							  "name":"ビーコンAA",
							  "beacon_type_cd":"beacon_code_1",
							  "not_use_flg":"1","code":"beacon_aa_02",
							  "short_name":"ビーコンAA",
							  "major":"0","minor":"0","sort_no":"2"}}
	 *
	 * @param json JSONObjectの部分文字列
	 * @return クラスのインスタンス
	 * @throws JSONException JSONの解析に失敗
	 */
	private Beacon getInstance(String json) throws JSONException {
		try{
			Beacon returnModel = new Beacon();
			JSONObject jsonObject = new JSONObject(json);

			// As in ApplicationConfig, each key is deleted once it is read, so only the remaining
			// keys, e.g. "created", reach attributes.
			returnModel.code           = removeKeyFromJSON(jsonObject, "code");
			returnModel.name           = removeKeyFromJSON(jsonObject, "name");
			returnModel.short_name     = removeKeyFromJSON(jsonObject, "short_name");
			returnModel.beacon_id      = removeKeyFromJSON(jsonObject, "beacon_id");
			returnModel.beacon_type_cd = removeKeyFromJSON(jsonObject, "beacon_type_cd");
			// major, minor and sort_no stay null when the key is absent. Conversion of the string
			// is left to StringUtil.
			returnModel.major          = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "major"));
			returnModel.minor          = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "minor"));
			returnModel.not_use_flg    = StringUtil.parseBoolean(removeKeyFromJSON(jsonObject, "not_use_flg"));
			returnModel.sort_no        = StringUtil.parseInteger(removeKeyFromJSON(jsonObject, "sort_no"));

			returnModel.setAttributesByJSON(jsonObject);
			// unnecessaryItems is empty here, so this call removes nothing.
			returnModel.removeUnnecessaryItemsFromAttributes();
			
			return returnModel;
		}catch(JSONException jE) {
			throw jE;
		}
	}	
	
	/**
	 * loadメソッドによるデータ取得時に対象から除外するデータのキー名をセット<br/>
	 * データ取得時に本メッセージ内のステートメントに従い、モデル固有の情報を整理
	 */
	@Override
	protected void initFixationItems() {
        // Matches exactly the keys deleted in getInstance, so removeFixationItemsFromAttributes
        // changes nothing after parsing.
        fixationItems = new ArrayList<String>();
        fixationItems.add("code");
        fixationItems.add("name");
        fixationItems.add("short_name");
        fixationItems.add("beacon_id");
        fixationItems.add("beacon_type_cd");
        fixationItems.add("major");
        fixationItems.add("minor");
        fixationItems.add("not_use_flg");
        fixationItems.add("sort_no");
	}

	/**
     * 不要データとして除外してよいデータのキー名をセット<br/>
     * APIのレスポンスには入っているが、本SDK内では扱わない情報がある場合に記述
     */
	@Override
	protected void initUnnecessaryItems() {
		// Must not be null, because removeUnnecessaryItemsFromAttributes iterates over it.
		unnecessaryItems = new ArrayList<String>();
	}

	
	
	
	
	
	/**
     * ビーコン 06 コードを取得
     * @return ビーコン 06 コード
     */
    public String getCode() {
        return this.code;
    }

    /**
     * ビーコン 06 コードをセット
     * @param code ビーコン 06 コード
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * ビーコン 06 名称を取得
     * @return ビーコン 06 名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * ビーコン 06 名称をセット
     * @param name ビーコン 06 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * ビーコン 06 名称 (短縮表記)を取得
     * @return ビーコン 06 名称 (短縮表記)
     */
    public String getShortName() {
        return this.short_name;
    }

    /**
     * ビーコン 06 名称 (短縮表記)をセット
     * @param shortName ビーコン 06 名称 (短縮表記)
     */
    public void setShortName(String shortName) {
        this.short_name = shortName;
    }

    /**
     * ビーコンID (スマートフォン通信)を取得
     * @return ビーコンID (スマートフォン通信)
     */
    public String getBeaconId() {
		return beacon_id;
	}

    /**
     * ビーコンID (スマートフォン通信)をセット
     * @param beaconId ビーコンID (スマートフォン通信)
     */
	public void setBeaconId(String beaconId) {
		this.beacon_id = beaconId;
	}

	/**
     * ビーコン識別タイプコードを取得（大）
     * @return the ビーコン識別タイプコード（大）
     */
	public String getBeaconTypeCd() {
		return beacon_type_cd;
	}

	/**
     * ビーコン識別タイプコード　（大）をセット
     * @param beaconTypeCd ビーコン識別タイプコード（大）
     */
	public void setBeaconTypeCd(String beaconTypeCd) {
		this.beacon_type_cd = beaconTypeCd;
	}

	/**
     * ビーコン識別タイプコードを取得（小）
     * @return ビーコン識別タイプコード（小）
     */
	public Integer getMajor() {
		return major;
	}

	/**
     * ビーコン識別タイプコード（小）をセット
     * @param major ビーコン識別タイプコード（小）
     */
	public void setMajor(int major) {
		this.major = major;
	}

	/**
     * ビーコン識別タイプコードを取得（小）
     * @return ビーコン識別タイプコード（小）
     */
	public Integer getMinor() {
		return minor;
	}

	/**
     * ビーコン識別タイプコード（小）をセット
     * @param minor ビーコン識別タイプコード（小）
     */
	public void setMinor(int minor) {
		this.minor = minor;
	}

	/**
     * フィルタを取得
     * @return フィルタ
     */
	public Boolean isNotUseFlg() {
		return not_use_flg;
	}

	/**
     * フィルタをセット
     * @param notUseFlg フィルタ
     */
	public void setNotUseFlg(Boolean notUseFlg) {
		this.not_use_flg = notUseFlg;
	}

	/**
     * 並び順を取得
     * @return 並び順
     */
	public Integer getSortNo() {
		return sort_no;
	}

	/**
     * 並び順をセット
     * @param sortNo 並び順
     */
	public void setSortNo(Integer sortNo) {
		this.sort_no = sortNo;
	}

	
	
}
