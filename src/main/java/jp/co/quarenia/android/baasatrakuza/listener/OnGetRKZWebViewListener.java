package jp.co.quarenia.android.baasatrakuza.listener;

import android.webkit.WebView;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * RKZWebView取得処理完了リスナー
 * 
 */
public interface OnGetRKZWebViewListener {

	/**
	 * RKZWebView取得処理完了時に呼び出す
	 * 
	 * @param webView
	 *            RKZWebViewインスタンス
	 * @param status
	 *            ステータスコード
	 */
	void onGetRKZWebViewListener(WebView webView, RKZResponseStatus status);
}
