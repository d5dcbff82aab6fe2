/*
 * A WebView that POSTs to a caller-given event entry URL, sending action code 0002, the user's
 * access token and the tenant security key. Unlike the profile views, it builds no URL from the
 * tenant base, so eventUrl must already be complete. The client and user agent are set before the
 * page is loaded.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

/**
 * イベント応募Webビュー(WebView)<br>
 * 
 */
class EventEntryRKZWebView extends WebView {
	
	/**
	 * Plain constructor: it sets no client or user agent and loads nothing.
	 */
	public EventEntryRKZWebView(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context			Context
	 * @param eventUrl			イベント応募URL
	 * @param user	User
	 * @param rkzWebViewClient	WebViewClient
	 * 
	 */
	EventEntryRKZWebView(final Context context, final String eventUrl, final User user, RKZWebViewClient rkzWebViewClient) {
		// Webビュー作成
		super(context);
		
		Preference preference =  Preference.getInstance();
		
		// POSTデータを設定
		StringBuffer data = new StringBuffer("pixim_member_init_action=0002");
		// user must be non-null, since its token is read here.
		data.append("&user_access_token=" + user.getUserAccessToken());
		data.append("&tenant_security_key=" + preference.getTenantSecurityKey(context));
		// A missing client is replaced by one with no listener, so the redirect flag is 0.
		if (rkzWebViewClient == null) {
			rkzWebViewClient = new RKZWebViewClient(null);
		}
		if (rkzWebViewClient.getOnRKZWebViewSchemeListener() != null) {
			data.append("&web_view_redirect=1");
		} else {
			data.append("&web_view_redirect=0");
		}
		
		// Webビューに、webViewRedirect パラメータ付きでレスポンス時にアクティビティを生成するようにする
		setWebViewClient(rkzWebViewClient);
		
		// アプリのユーザーエージェントにSDKのIDを付加する
		getSettings().setJavaScriptEnabled(true);
		String getUserAgent = getSettings().getUserAgentString();
		Preference pref = Preference.getInstance();
		Locale locale = pref.getLocale(context);
		// This adds the same SDK and locale suffix as the other views, without logging the default
		// agent.
		getSettings().setUserAgentString(getUserAgent + " BaaS@rakuzaSDK/" + Define.BAAS_VERSION + " (" + LocaleUtil.getUser(locale) + ")");

		
		// POSTでWebビューを表示
		postUrl(eventUrl, data.toString().getBytes());
	}
}
