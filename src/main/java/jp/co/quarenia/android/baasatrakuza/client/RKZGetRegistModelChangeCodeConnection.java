/*
 * Turns a successful response into a model-change code and its expiry, read from the "contents"
 * object, and passes both to an OnRegistModelChangeCodeListener through HANDLER. The code and its
 * limit date are either both delivered or both null, and null comes with an error status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistModelChangeCodeListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * モデル変更コード発行コールバック<br/>
 *
 */
public class RKZGetRegistModelChangeCodeConnection extends RKZBaseConnection {

	/***
	 * getRegistModelChangeCodeResponseListener<br/>
	 */
	private OnRegistModelChangeCodeListener listener = null;
	
	/**
	 * コンストラクタ<br/>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetRegistModelChangeCodeConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, OnRegistModelChangeCodeListener pListener){
		super(pContext, pParams, pBaseData, false);
		this.listener = pListener;
	}
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pPath アクセスパス
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetRegistModelChangeCodeConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, OnRegistModelChangeCodeListener pListener){
		super(pContext, pPath, pParams, pBaseData, false);
		this.listener = pListener;
	}
	
	
	
	/**
	 * コールバック呼び出し
	 */
	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {		
		// Posting moves the listener call off the worker thread that ran the request.
		HANDLER.post(new Runnable() {
			
			@Override
			public void run() {		
				if (status.isSuccess()) {
					try{			
						JSONObject rootJSONObject = new JSONObject(responseJSON);
						
						// If contents is absent getJSONObject throws a JSONException, which the
						// handler below reports as 5011.
						JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");
					
						// optString yields an empty string, not null, when "model_change_code" is
						// absent, so a success status can come with an empty code.
						String modelChangeCode = secondJSONObject.optString("model_change_code");
						// The limit-date text goes through CalendarUtil.getCalendar as it stands;
						// an absent field passes an empty string.
						Calendar limitData = CalendarUtil.getCalendar(secondJSONObject.optString("limit_date"));
						
						listener.onRegistModelChangeCode(modelChangeCode, limitData, status);
						return;
						
					}catch (JSONException jE) {
						// Jsonのパース例外
						listener.onRegistModelChangeCode(null, null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage()));
						return;
					}
					
				} else {
					// A failed request reports null for both values with the status from execute.
					listener.onRegistModelChangeCode(null, null, status);
				}				
			}
		});
		return;
	}
}
