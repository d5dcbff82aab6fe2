/*
 * Runs a request whose body is never parsed here: it passes no model to the base class and hands
 * only the status's code and the status itself to an OnGetStatusCodeListener through HANDLER.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;

import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetStatusCodeListener;

/**
 * RKZを実際に動かすクラス
 *
 */
class RKZGetStatusCodeConnection extends RKZBaseConnection{
	
	/**
	 * OnGetStatusCodeのリスナー
	 */
	private OnGetStatusCodeListener listener = null;
	
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pParams POSTパラメータのマップ
	 */
	RKZGetStatusCodeConnection(Context pContext, Map<String, Object> pParams, OnGetStatusCodeListener pListener){
		// A null baseData is enough here because callBack never reads a model.
		super(pContext, pParams, null, false);
		this.listener = pListener;
	}
	
	/**
	 * コンストラクタ<br>
	 * @param pContext アプリのContext
	 * @param pPath アクセスパス
	 * @param pParams POSTパラメータのマップ
	 */
	RKZGetStatusCodeConnection(Context pContext, String pPath, Map<String, Object> pParams, OnGetStatusCodeListener pListener){
		super(pContext, pPath, pParams, null, false);
		this.listener = pListener;
	}
	

	/**
	 * コールバック呼び出し
	 */
	@Override
	protected void callBack(final String responseJSON, final RKZResponseStatus status) {	
		HANDLER.post(new Runnable() {
			
			@Override
			public void run() {		
				// Called for both success and failure; responseJSON is ignored and the listener
				// tells the outcome from the status alone.
				listener.onGetStatusCode(status.getStatusCode(), status);
			}
		});
		
		return;		
	}

}
