package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetCalendarListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RKZを実際に動かすクラス
 *
 */
class RKZGetCalendarConnection extends RKZBaseConnection{
	
	/**
	 * OnGetCalendarのリスナー
	 */
	private OnGetCalendarListener listener = null;
	
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetCalendarConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, OnGetCalendarListener pListener){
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
	RKZGetCalendarConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, OnGetCalendarListener pListener){
		super(pContext, pPath, pParams, pBaseData, false);
		this.listener = pListener;
	}

	/**
	 * コールバック呼び出し
	 */
	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {	
		// The listener runs on the Looper thread that built this object, not on the network
		// thread.
		HANDLER.post(new Runnable() {
			
			@Override
			public void run() {		
				if (status.isSuccess()) {
					try{
						JSONObject rootJSONObject = new JSONObject(responseJSON);
						// contents may be missing; getJSONObject then throws a JSONException,
						// which the handler below reports as 5011.
						JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");
						Calendar date = CalendarUtil.getCalendar(secondJSONObject.optString("system_date"));
						listener.onGetCalendar(date, status);
						
					}catch (JSONException jE) {
						// Jsonのパース例外
						listener.onGetCalendar(null, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage()));
					}
					
				} else {
					listener.onGetCalendar(null, status);
				}			
			}
		});
		return;		
	}

}
