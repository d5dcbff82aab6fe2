/*
 * Intercepts navigation to the completion URL and reports it through the listener given at
 * construction, leaving every other URL to the default WebViewClient handling.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.quarenia.android.baasatrakuza.listener.OnRKZWebViewSchemeListener;

/**
 * RKZWebView用WebViewClient<br>
 * web_view_redirect=1で開いたページは、処理の最後に完了URLへ遷移する<br>
 */
public class RKZWebViewClient extends WebViewClient {

	/**
	 * 処理完了を知らせるURL<br>
	 */
	public static final String COMPLETE_URL = "baasatrakuza://complete";

	/**
	 * 処理完了時のリスナ<br>
	 */
	private OnRKZWebViewSchemeListener onRKZWebViewSchemeListener;

	/**
	 * コンストラクタ<br>
	 * @param listener 処理完了時のリスナ(null可)
	 */
	public RKZWebViewClient(OnRKZWebViewSchemeListener listener) {
		super();
		this.onRKZWebViewSchemeListener = listener;
	}

	/**
	 * 処理完了時のリスナを取得する<br>
	 * @return 処理完了時のリスナ
	 */
	public OnRKZWebViewSchemeListener getOnRKZWebViewSchemeListener() {
		return onRKZWebViewSchemeListener;
	}

	/**
	 * 完了URLならリスナを呼び出し、それ以外は通常通り読み込む<br>
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (onRKZWebViewSchemeListener != null && url != null && url.startsWith(COMPLETE_URL)) {
			onRKZWebViewSchemeListener.onComplete();
			// Returning true keeps the WebView from trying to load the custom scheme itself.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
