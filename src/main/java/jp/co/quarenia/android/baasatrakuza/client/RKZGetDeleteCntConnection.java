/*
 * Reads the "mst_delete_cnt" number from the "contents" object of a successful response and passes
 * it to an OnGetDeleteCntListener through HANDLER. Any failure reports a count of 0 with an error
 * status.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDeleteCntListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * マスタデータ論理削除件数コールバック<br/>
 *
 */
public class RKZGetDeleteCntConnection extends RKZBaseConnection{

	/**
	 * OnGetDeleteCntListenerのリスナ<br/>
	 */
	private OnGetDeleteCntListener listener = null;
	
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetDeleteCntConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, OnGetDeleteCntListener pListener){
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
	RKZGetDeleteCntConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, OnGetDeleteCntListener pListener){
		super(pContext, pPath, pParams, pBaseData, false);
		this.listener = pListener;
	}
	
	
	
	/**
	 * コールバック呼び出し
	 */
	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {		
		// Moves delivery from the worker thread to the handler's thread.
		HANDLER.post(new Runnable() {
			
			@Override
			public void run() {		
				if (status.isSuccess()) {
					try{			
						JSONObject rootJSONObject = new JSONObject(responseJSON);
						// A missing "contents" object throws JSONException and is reported as a
						// native error with count 0.
						JSONObject secondJSONObject = rootJSONObject.getJSONObject("contents");
						// optInt yields 0 for a missing or non-numeric field, so {"contents":{}}
						// reports 0 with a success status, and {"contents":{"mst_delete_cnt":3}}
						// reports 3.
						Integer count = secondJSONObject.optInt("mst_delete_cnt");
						listener.onGetDeleteCnt(count, status);
						return;
						
					}catch (JSONException jE) {
						// Jsonのパース例外
						listener.onGetDeleteCnt(0, new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage()));
						return;
					}
					
				} else {
					// The count is 0 here as well, so only the status tells a real zero apart from
					// a failure.
					listener.onGetDeleteCnt(0, status);
				}				
			}
		});
		return;
	}
	
}
