/*
 * Callback with one argument-free method, carrying no status or result data.
 */
package jp.co.quarenia.android.baasatrakuza.listener;

public interface OnRKZWebViewSchemeListener {
	
	/**
	 * RKZWebView実行後に呼び出す
	 * 　RKZWebViewを閉じるタイミング
	 */
	void onComplete();
}
