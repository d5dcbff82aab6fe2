/*
 * Sends one multipart POST per thread, either to the tenant-authorization endpoint or to the
 * tenant base URL from Preference plus a path, and hands the raw JSON and a status to a subclass.
 * After start(), run calls execute, which builds the URL and the headers (Basic auth,
 * Content-Type, Accept-Language, User-Agent). It then writes each entry of params as a multipart
 * part using the boundary "*****", reads the whole body and turns its "status" and message fields
 * into an RKZResponseStatus. The constructors set context, params, baseData, isTenantAuthorize and
 * path, and the worker thread later reads them. Subclasses use HANDLER to deliver the result off
 * the worker thread.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.RKZUploadFile;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ネットワーク接続、通信結果のパース、共通処理を担う<br>
 */
abstract class RKZBaseConnection extends Thread {
	
	/** タイムアウトミリ秒 **/
	private int timeOutMillis = 30000;
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the connection, so the thread
	 * creating a connection must have a Looper. Subclasses post listener calls through it, so
	 * listeners run on that thread and not on this worker thread.
	 */
	protected final Handler HANDLER = new Handler();
	
	/**
	 * アプリのContext<br>
	 */
	protected Context context;
	
	/**
	 * POSTパラメータのマップ<br>
	 * multipartとして送信する<br>
	 */
	protected Map<String, Object> params;
	
	
	/**
	 * request/responseのモデル<br>
	 */
	protected BaseData baseData;
	
	/**
	 * true:テナント認証 / false データ送信<br>
	 */
	protected boolean isTenantAuthorize;
	
	/**
	 * アクセスパス<br>
	 * (クラス固有のBaseUrl以下のパス(先頭スラッシュ付))<br>
	 */
	protected String path;
	
	
	
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 * @param pIsTenantAuthorize true:テナント認証 / false データ送信
	 */
	RKZBaseConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, boolean pIsTenantAuthorize){
		// The path stays null with this constructor, so a non-authorization request goes to the
		// bare tenant base URL.
		super();
		this.context = pContext;
		this.params = pParams;
		this.baseData = pBaseData;
		this.isTenantAuthorize = pIsTenantAuthorize;
	}
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pPath アクセスパス
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 * @param pIsTenantAuthorize true:テナント認証 / false データ送信
	 */
	RKZBaseConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, boolean pIsTenantAuthorize){
		// Path is appended verbatim to the tenant base URL, so it needs its leading slash: base
		// "<tenant>/api" with "/user/get" gives "<tenant>/api/user/get".
		this(pContext, pParams, pBaseData, pIsTenantAuthorize);
		this.path = pPath;
	}

	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pPath アクセスパス
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 * @param pIsTenantAuthorize true:テナント認証 / false データ送信
	 * @param pTimeOutMillis 接続タイムアウトミリ秒
	 */
	RKZBaseConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, boolean pIsTenantAuthorize, int pTimeOutMillis){
		// Without this constructor timeOutMillis stays 30000.
		this(pContext, pPath, pParams, pBaseData, pIsTenantAuthorize);
		// Only the connect timeout uses this value; execute sets no read timeout.
		this.timeOutMillis = pTimeOutMillis;
	}

	
	/**
	 * スレッド処理の実装
	 */
	@Override
	public void run() {		
		// Runs on this worker thread. If execute puts a null JSON in slot 0, String.valueOf turns
		// it into the four-letter text "null", so callBack receives that text and not a null
		// reference.
		Object[] returnObjects = execute();
		callBack(String.valueOf(returnObjects[0]), (RKZResponseStatus)returnObjects[1]);
	}	
	
	/**
	 * ネットワーク接続結果をパースして返す<br>
	 * run()から実行されます。<br>
	 * @return Objectの配列、[0]はjsonの文字列
	 * [1]はRKZResponseStatus型のstatus
	 */
	protected Object[] execute(){
	
		// Slot 0 holds the response text and slot 1 holds the RKZResponseStatus; run relies on
		// this order and on the cast of slot 1.
		Object[] returnObjects = new Object[2];
		
		// レスポンスJSON
		String responseJSON = "";
		RKZResponseStatus returnRKZResponseStatus = null;
			

		// Preference supplies the tenant base URL, the Basic-auth credentials and the locale used
		// below.
		Preference pref = Preference.getInstance();
		
		try {			
			// 接続URL 
			URL url = null;
			// Authorization requests ignore path and the tenant URL and always use the URL built
			// by getAuthorizationURL.
			if(this.isTenantAuthorize){
				// テナント認証ならば共通のURL
				url = new URL(getAuthorizationURL());
			}else{
				// Preferenceから取得したテナントのURL
				// + エンドポイント
				String sURL = pref.getTenantBaseUrl(this.context);
				// A null path leaves the tenant base URL unchanged.
				if(this.path != null){
					sURL = String.format("%s%s", sURL, this.path);
				}			
				url = new URL(sURL);
			}
			
			// コネクション
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			
			// methodはPOST
			uc.setRequestMethod("POST");
			
			// サーバに送る専用
			uc.setDoOutput(true);		

			//タイムアウト(既定は30秒)
			uc.setConnectTimeout(timeOutMillis);
			
			// BASIC認証
			String basicAuthId = "YOUR_BASIC_AUTH_ID";
			String basicAuthPassword = "YOUR_BASIC_AUTH_PASSWORD";
			// Tenant-authorization requests keep the fixed pair written above, and every other
			// request sends the credentials stored in preferences.
			if(!this.isTenantAuthorize){
				basicAuthId = pref.getBasicAuthId(this.context);
				basicAuthPassword = pref.getBasicAuthPassword(this.context);
			}
					
			// Two values are always passed here, so the helper encodes exactly these and never
			// falls back to its own preference lookup.
			String basicAuthHeaderParam = getBasicAuthHeaderParam(this.context, basicAuthId, basicAuthPassword);
			// The header is left out only when encoding yielded null or an empty string; a pair of
			// empty credentials still encodes ":" and is sent.
			if (!StringUtil.isEmpty(basicAuthHeaderParam)){
				uc.setRequestProperty("Authorization" , "Basic " + basicAuthHeaderParam);
			}
			

			// ContentType
			final String DEFAULT_CONTENT_TYPE = "multipart/form-data;boundary=*****";
			// The boundary "*****" must match the delimiters written by getMultipartParam,
			// setBinaryToOutputStream and MULTIPART_END, or the server cannot split the parts.
			uc.setRequestProperty("Content-Type", DEFAULT_CONTENT_TYPE);
			

			// Accept-Language
			Locale locale = pref.getLocale(this.context);
			// Only Chinese carries its region: locale zh_TW sends "zh-TW", while en_US sends just
			// "en".
			String localestr = locale.getLanguage();
			if (locale.getLanguage().equals("zh")) {
				localestr = locale.getLanguage() + "-" + locale.getCountry();
			}
			// The same string is placed in the User-Agent's parentheses.
			uc.setRequestProperty("Accept-Language", localestr);

			
			// UA
			uc.setRequestProperty("User-Agent", getUserAgent(localestr));
			
			// 送信データ
			DataOutputStream os = new DataOutputStream(uc.getOutputStream());

			// パラメータデータ出力			
			for(String key : this.params.keySet()) {
				// A null params map throws here and ends up in the generic catch as an
				// ERROR_CODE_HTTP status.
				Object val = this.params.get(key);
				
				// RKZUploadFile values become file parts and all other values become text parts
				// through String.valueOf, so a null value is sent as the text "null".
				if (val instanceof RKZUploadFile) {
					// バイナリの処理					
					try {
						// A write failure ends the request before any response is read: the result
						// is a null JSON with the native file-upload error status.
						setBinaryToOutputStream(key, (RKZUploadFile) val, os);
					} catch (IOException iOE) {
						returnObjects[0] = null;
						returnObjects[1] = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_FILE_UPLOAD_IOE);
						return returnObjects;
					}
				} else {
					// テキストの処理
					os.write(getMultipartParam(key, String.valueOf(val)).getBytes());
				}
			}		
			
			// multipart end
			final String MULTIPART_END = "--*****--\r\n";
			// The closing delimiter follows the last part and ends the body; an empty params map
			// sends only this line.
			os.writeBytes(MULTIPART_END);
			
			// 接続結果を格納するストリーム
			InputStream is = uc.getInputStream();
			
			// レスポンスJSONが入るオブジェクト
			String lineText;
			// The body is read in the platform default charset and the lines are joined without
			// separators, so line breaks are dropped; JSON parsing is not affected.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while((lineText = reader.readLine()) != null) {
				responseJSON += lineText;
			}
			
			reader.close();
			os.close();

			// json成功失敗コード
			String statusCode = getStatusCode(responseJSON);
			// A body without a readable "status" field, such as an empty body or non-JSON text,
			// becomes a native error even though the HTTP exchange itself succeeded.
			if (!StringUtil.isEmpty(statusCode)){
				// 成功失敗コードが取れたらResponseStatusを生成				
				returnRKZResponseStatus = new RKZResponseStatus(statusCode, getMessage(responseJSON));				
			}else{
				// 取れなかったら通信エラー的な？
				returnRKZResponseStatus = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
			}			
			
		} catch (Exception e) {
			// Any exception lands here, including the IOException that
			// HttpURLConnection.getInputStream throws for 4xx and 5xx responses. The exception's
			// message becomes the status text.
			responseJSON = null;
			returnRKZResponseStatus = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_HTTP, e.getMessage());
		}
        
		returnObjects[0] = responseJSON;
        returnObjects[1] = returnRKZResponseStatus;
        return returnObjects;
    }
	
	
	/**
	 * コールバック処理を呼び出す<br>
	 * (派生クラスで実装する)<br>
	 * @param responseJSON レスポンスJSON
	 * @param status レスポンスステータス
	 */
	protected abstract void callBack(final String responseJSON, final RKZResponseStatus status);
	
	
	/**
	 * レスポンスJSONから<br/>
	 * メッセージを取り出す<br/>
	 * メインメッセージ、詳細メッセージがあれば続ける<br/>
	 * @param json パース対象JSON
	 * @return メッセージ
	 */
	protected String getMessage(String json){
		// Returns null for an empty body or unparsable JSON, and the empty string when neither
		// message field exists.
		if (StringUtil.isEmpty(json)){
			return null;
		}
		
		String message = "";
		
		try{
			JSONObject jsonObject = new JSONObject(json);			
			// Example: {"message":"NG","contents":{"detail_message":"id missing"}} gives "NG : id
			// missing". With only the detail it gives " : id missing".
			if (jsonObject.has("message")){
				message += jsonObject.optString("message");
			}
			if (jsonObject.has("contents")){
				JSONObject secondJsonObject = jsonObject.optJSONObject("contents");
				if (secondJsonObject != null && secondJsonObject.has("detail_message")){
					String detailMessage = secondJsonObject.optString("detail_message");
					if (!StringUtil.isEmpty(detailMessage)){
						message += " : " + detailMessage;	
					}				
				}
			}			
			
			return message;			
			
		}catch(JSONException jE){
			return null;
		}
	}
	
	/**
	 * レスポンスJSONから<br/>
	 * 成功失敗コードを取り出す<br/>
	 * 成功失敗コードが取れなかったらnull<br/>
	 * @param json パース対象JSON
	 * @return 成功失敗コード
	 */
	private String getStatusCode(String json){
		
		// Returns null for an empty body, invalid JSON or a missing "status" key; otherwise it
		// returns the value as text, so a numeric status 1001 yields "1001".
		if (StringUtil.isEmpty(json)){
			return null;
		}
		
		try{
			JSONObject jsonObject = new JSONObject(json);
			
			if (!jsonObject.has("status")){
				return null;
			}
			return jsonObject.optString("status");
			
		}catch(JSONException jE){
			return null;
		}
		
	}
	
	
	/**
	 * BASIC認証のヘッダ用パラメータの取得<br>
	 * @param context ユーザーのpreferenceを参照するためのコンテキスト
	 * @param authParams ユーザーのpreferenceを参照したくない場合の認証用パラメータ<br>
	 * 引数なし / ユーザ名、パスワードの順で2つの値<br>
	 * @return ヘッダ用文字列、認証用base64文字列を含む
	 */
	private String getBasicAuthHeaderParam(Context context, String... authParams){
		
		Preference pref = Preference.getInstance();
		String basicAuthId = "";
		String basicAuthPassword = "";
		
		// Any count other than exactly two values, including none, falls back to the credentials
		// stored in preferences.
		if (authParams == null || authParams.length != 2){
			basicAuthId = pref.getBasicAuthId(context);
			basicAuthPassword = pref.getBasicAuthPassword(context);
		}else{
			basicAuthId = authParams[0];
			basicAuthPassword = authParams[1];
		}

		// The pair is joined as "id:password" before Base64 encoding, as Basic authentication
		// expects.
		byte[] basicByteArray = (basicAuthId + ":" + basicAuthPassword).getBytes();
		
		try {
			// Base64.NO_WRAP keeps the value on one line, as an HTTP header value must be.
			String returnStr = new String(Base64.encode(basicByteArray, Base64.NO_WRAP), "UTF-8");
			return returnStr;
			
		} catch (UnsupportedEncodingException uEE) {			
			// Returning null makes execute omit the Authorization header.
			return null;
		}		
	}	
	
	
	/**
	 * Multipartのデータを作成する<br>
	 * @param key キー
	 * @param value 値
	 * @return Multipart用のパラメータテキスト
	 */
	private String getMultipartParam(String key ,  String value){
		
		// Example: key "name", value "abc" gives "--*****", a Content-Disposition line, a blank
		// line, then "abc", each ending in CRLF; execute writes the closing delimiter once after
		// all parts.
		String returnText = "--*****\r\n";
		
		returnText += "Content-Disposition: form-data; name=\"" + key + "\"; charset=UTF-8\r\n";
		returnText += "\r\n";
		returnText += value;
		returnText += "\r\n";			
		
		return returnText;		
	}
	
	
	/**
	 * Multipartのバイナリデータを指定のストリームに格納する<br>
	 * @param key
	 * @param uploadFile
	 * @param os
	 * @throws IOException
	 */
	private void setBinaryToOutputStream(String key, RKZUploadFile uploadFile, DataOutputStream os) throws IOException{
		
		// A null file, or one without bytes or MIME type, is skipped silently, and the request
		// goes on without that part.
		if (uploadFile == null){
			return;
		}

		if (uploadFile.getUploadFile() == null || uploadFile.getMimeType() == null){
			// 空の場合は何もしない
			return;
		}
		
		String fileName = uploadFile.getFileName();		
		if (StringUtil.isEmpty(fileName)){
			// A fixed file name is used when none is set, because the Content-Disposition line of
			// a file part always carries a filename.
			fileName = "__uploadFileName";
			
		}
		
		final String CRLF = "\r\n";

		try {
			// Part layout: the boundary line, then Content-Disposition with name and filename,
			// then Content-Type, a blank line, the raw bytes and a final CRLF.
			os.writeBytes("--*****" + CRLF);
			os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + CRLF + "Content-Type: " + uploadFile.getMimeType() + CRLF);	
			os.writeBytes(CRLF);
			os.write(uploadFile.getUploadFile(), 0, uploadFile.getUploadFile().length);
			os.writeBytes(CRLF);			
			
		} catch (IOException iOE) {
			// Rethrown unchanged so that execute maps it to the file-upload error status.
			throw iOE;
		}
		
	}
	
	
	/**
	 * UserAgent組み立て
	 * @param localeString
	 * @return UserAgent文字列
	 */
	protected String getUserAgent(String localeString) {
		// Example result: "BaaS@rakuzaSDK/<version> (ja) MyApp/1.2 (AndroidSDK/30,Model)", using
		// the locale string from execute.
		StringBuilder userAgent = new StringBuilder();		
		
		// “BaaS@rakuza” / “SDKのバージョン”
		userAgent.append("BaaS@rakuzaSDK/");
		// The SDK version from Define, as in the WebViews' user agents; it is not read from the build.
		userAgent.append(Define.BAAS_VERSION);
		userAgent.append(" ");
		
		// ”(” / “localeidentifier” / “)”
		userAgent.append("(");
		userAgent.append(localeString);
		userAgent.append(")");
		
		// アプリケーション名
		String appName = "";
		// getIdentifier returns 0 when the app defines no "app_name" string, which leaves the name
		// empty.
		int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		if (id != 0) {
			appName = context.getResources().getString(id);
		}
		
		// アプリケーションのバージョン
		String versionName = "";
		try {
			// If the package cannot be found the version stays empty.
			versionName =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		// ” ” / アプリ名 / “/” / アプリバージョン / ” ”
		userAgent.append(" ");
		userAgent.append(appName);
		userAgent.append("/");
		userAgent.append(versionName);
		userAgent.append(" ");
		
		// ”(” / “AndroidSDK” / “/” / SDKのバージョン / “,” / machine / “)”
		userAgent.append("(");
		userAgent.append("AndroidSDK/");
		userAgent.append(Build.VERSION.SDK_INT);
		userAgent.append(",");
		userAgent.append(android.os.Build.MODEL);
		userAgent.append(")");
        return userAgent.toString();
	}
	
	/**
	 * テナント認証のURLを取得する
	 * @return テナント認証のURL
	 */
	private String getAuthorizationURL(){
		
		// Release URL is the default; BuildConfig can switch it to the debug URL or replace it
		// entirely.
		final String releaseURL = "https://auth.service.example/apps/baas-auth/";
		final String debugURL = "https://auth.service.example/dev/baas-auth/";
		
		String strURL = releaseURL;

		// アプリのBuildConfigからURL値を取得
		Class<?> clazz = getBuildConfigClass(context.getPackageName());
		if(clazz != null) {
			try {
				// リリース/デバッグ
				Field field = clazz.getDeclaredField("Product");
				String mode = String.valueOf(field.get(null));
				if(!StringUtil.isEmpty(mode)) {
					// The BuildConfig field "Product" selects the debug URL when it equals "DEBUG"
					// in any letter case. A missing field or any other value keeps the release
					// URL.
					if(mode.toUpperCase().equals("DEBUG")) {
						strURL = debugURL;
					}
				}
			}catch(Exception e) {
				// 設定されていない場合は無視する。
			}
			
			try {
				// 認証URL
				// debugモードの指定よりも優先する
				Field field = clazz.getDeclaredField("AuthorizationURL");
				String _url = String.valueOf(field.get(null));
				if(!StringUtil.isEmpty(_url)) {
					strURL = _url;
				}
				
			}catch(Exception e) {
				// 設定されていない場合は無視する。
			}			
		}
		
		// 末尾の/を調整
		if (strURL.substring(strURL.length()-1).equals("/")){
			return String.format("%sapi_control/", strURL);
		 }
		return String.format("%s/api_control/", strURL);
		
	}

	/**
	 * BuildConfigを取得する
	 * @param packageName パッケージ名
	 * @return Class
	 */
	private Class<?> getBuildConfigClass(String packageName) {
		// Returns null when the app package has no BuildConfig class, and getAuthorizationURL then
		// keeps the release URL.
		Class<?> clazz = null;
		
		try {
			clazz = Class.forName(packageName + ".BuildConfig");
		} catch(Exception ex){
			Log.e("baasatrakuza", String.format("(%s) BuildConfig not found.", packageName), ex);
		}

		return clazz;
	}
}
