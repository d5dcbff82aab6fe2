/*
 * A WebView that opens the tenant's profile edit page. It POSTs the user's access token and the
 * tenant security key from Preference, so user must not be null. The body, client, JavaScript and
 * user agent are all set up before the one postUrl call loads the page. The steps match the
 * password change view, apart from the target path.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.util.LocaleUtil;

/**
 * 基本ユーザー情報編集Webビュー(WebView)<br>
 * 
 */
class EditUserRKZWebView extends WebView {

	/**
	 * Plain constructor: it sets no client or user agent and loads nothing.
	 */
	public EditUserRKZWebView(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context	Context
	 * @param user	ユーザ
	 * @param rkzWebViewClient	WebViewClient
	 * 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	EditUserRKZWebView(final Context context, final User user, RKZWebViewClient rkzWebViewClient) {
		// Webビュー作成
		super(context);

		Preference preference =  Preference.getInstance();

		// POSTデータを設定
		StringBuffer data = new StringBuffer("pixim_member_init_action=0001");
		data.append("&user_access_token=" + user.getUserAccessToken());
		data.append("&tenant_security_key=" + preference.getTenantSecurityKey(context));
		// A null client becomes one with no listener, which sends web_view_redirect=0.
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
		
		// ユーザー情報編集のURLを設定
		String url = preference.getTenantBaseUrl(context) + "members/profile";
		// Removing api_control/ turns an API base URL into one ending members/profile.
		url = url.replace("api_control/" , "");

		// アプリのユーザーエージェントにSDKのIDを付加する
		getSettings().setJavaScriptEnabled(true);
		String getUserAgent = getSettings().getUserAgentString();
		Preference pref = Preference.getInstance();
		Locale locale = pref.getLocale(context);
		Log.d("BaaSAtRakuza",getUserAgent);
		// The logged default agent is extended with the SDK version and a locale-derived value.
		getSettings().setUserAgentString(getUserAgent + " BaaS@rakuzaSDK/"+ Define.BAAS_VERSION + " (" + LocaleUtil.getUser(locale) + ")");

		// POSTでWebビューを表示
		postUrl(url, data.toString().getBytes());
	}
}
