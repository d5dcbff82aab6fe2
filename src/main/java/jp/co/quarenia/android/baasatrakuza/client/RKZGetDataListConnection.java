/*
 * Delivers a list response: on success baseData.getInstanceList turns the JSON into models for an
 * OnGetDataListListener. HANDLER.post runs the listener call on the handler's thread, not the
 * worker thread. An empty list goes with the error status when the request or list building fails.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDataListListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * 引数なしGET/リスト受信コールバック<br>
 *
 */
class RKZGetDataListConnection extends RKZBaseConnection {
	
	/***
	 * getDataListResponseListener<br>
	 */
	private OnGetDataListListener listener = null;
	
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetDataListConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, OnGetDataListListener pListener){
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
	RKZGetDataListConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, OnGetDataListListener pListener){
		super(pContext, pPath, pParams, pBaseData, false);
		this.listener = pListener;
	}
	

	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {
		// Posting is needed because callBack runs on the worker thread started from
		// RKZBaseConnection.run.
		HANDLER.post(new Runnable() {
			@Override
			public void run() {		
				if (status.isSuccess()) {
					try {

						// baseData serves only as a factory here; the list comes from parsing
						// responseJSON.
						listener.onGetDataList(baseData.getInstanceList(responseJSON), status);
						return;
						
					}catch(RKZResponseStatus getInstanceListStatus){
						// getInstanceList reports its failures by throwing an RKZResponseStatus,
						// which is passed to the listener as the status.
						listener.onGetDataList(new ArrayList<BaseData>(), getInstanceListStatus);
						return;
					}
					
				} else {
					// A failed request yields an empty list, not null.
					listener.onGetDataList(new ArrayList<BaseData>(), status);
				}
			}
		});
		return;
	}

}
