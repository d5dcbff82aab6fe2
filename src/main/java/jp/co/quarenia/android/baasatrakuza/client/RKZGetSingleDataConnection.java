/*
 * Delivers one model: on success it builds the list with baseData.getInstanceList and passes its
 * first element to an OnGetSingleDataListener through HANDLER. It passes the original baseData and
 * an error status when the list is empty or building it fails. On success the shared baseData
 * field is replaced by the first parsed model.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSingleDataListener;
import jp.co.quarenia.android.baasatrakuza.model.BaseData;

/**
 * 引数ありGET/単一受信コールバック<br>
 *
 */
class RKZGetSingleDataConnection extends RKZBaseConnection{

	/***
	 * getSingleDataResponseListener<br>
	 */
	private OnGetSingleDataListener listener = null;
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 * @param pBaseData request/responseのモデル
	 */
	RKZGetSingleDataConnection(Context pContext, Map<String, Object> pParams, BaseData pBaseData, OnGetSingleDataListener pListener){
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
	RKZGetSingleDataConnection(Context pContext, String pPath, Map<String, Object> pParams, BaseData pBaseData, OnGetSingleDataListener pListener){
		super(pContext, pPath, pParams, pBaseData, false);
		this.listener = pListener;
	}
	

	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {		
		HANDLER.post(new Runnable() {
			@Override
			public void run() {		
				// Every branch hands the listener a model object: the parsed first element, or the
				// request model from the constructor.
				if (status.isSuccess()) {
						List<BaseData> models;
					try {
						// BaseData#getInstanceList()の結果を受け取る。
						models = baseData.getInstanceList(responseJSON);
						
						// APIエラーが入る可能性あり
						RKZResponseStatus status_ = status;
					
						// モデルがあれば先頭を返し、空の場合はエラー
						if (models.size() > 0) {
							// Replaces the baseData field, so the listener receives the first
							// parsed model and any later use of this connection sees it too. Extra
							// models are ignored.
							models = baseData.getInstanceList(responseJSON);
							baseData = models.get(0);
						} else {
							// An empty list keeps the request model and changes the success status
							// into a wrong-process error.
							status_ = new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_WRONG_PROCCESS, RKZResponseStatus.ERROR_MESSAGE_WRONG_PROCCESS);
						}
						
						listener.onGetSingleData(baseData, status_);
						
					}catch(RKZResponseStatus getInstanceListStatus){
						// getInstanceList signals failure by throwing an RKZResponseStatus, which
						// becomes the status passed with the request model.
						listener.onGetSingleData(baseData, getInstanceListStatus);
						return;
					}
					
				} else {
					// On a failed request the listener gets the request model unchanged along with
					// the error status.
					listener.onGetSingleData(baseData, status);
				}		
			}
		});
		return;
	}

}
