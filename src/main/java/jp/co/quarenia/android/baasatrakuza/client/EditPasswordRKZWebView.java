/*
 * A WebView that opens the tenant's password change page. It POSTs the given access token and the
 * tenant security key read through Preference. The form body is built first, then the client is
 * installed and JavaScript and the user agent are set, so these settings are in place before the
 * single postUrl request.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

/**
 * RKZWebView<br> 
 * 
 */
class EditPasswordRKZWebView extends WebView {
	
	/**
	 * Plain constructor: it sets no client or user agent and loads nothing.
	 */
	public EditPasswordRKZWebView(Context context) {
		super(context);
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param context          Context
	 * @param userAccessToken  ユーザアクセストークン
	 * @param rkzWebViewClient WebViewClient
	 * 
	 */
	EditPasswordRKZWebView(final Context context, final String userAccessToken, RKZWebViewClient rkzWebViewClient) {
		// Webビュー作成
		super(context);
		
		Preference preference =  Preference.getInstance();
		
		// POSTデータを設定
		StringBuffer data = new StringBuffer("pixim_member_init_action=0001");
		data.append("&user_access_token=" + userAccessToken);
		data.append("&tenant_security_key=" + preference.getTenantSecurityKey(context));
		// A null client is replaced by one with no listener, so setWebViewClient always gets a
		// client and the redirect flag below is then 0.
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
		
		// ユーザパスワード変更のURLを設定
		String url = preference.getTenantBaseUrl(context) + "members/change_pw";
		// Drops any api_control/ segment, so a base URL ending in api_control/ yields a path
		// ending members/change_pw.
		url = url.replace("api_control/" , "");
		
		// アプリのユーザーエージェントにSDKのIDを付加する
		getSettings().setJavaScriptEnabled(true);
		String getUserAgent = getSettings().getUserAgentString();
		Preference pref = Preference.getInstance();
		Locale locale = pref.getLocale(context);
		Log.d("BaaSAtRakuza",getUserAgent);
		// Appends the SDK version and a locale-derived value to the default user agent.
		getSettings().setUserAgentString(getUserAgent + " BaaS@rakuzaSDK/"+ Define.BAAS_VERSION + " (" + LocaleUtil.getUser(locale) + ")");

		
		// POSTでWebビューを表示
		postUrl(url, data.toString().getBytes());
	}
}
