/*
 * Opens the customer-edit web page through the shared client. A RKZWebViewClient subclass shows
 * toasts for URL-scheme completion, page start and page finish. A User carrying only an access
 * token is passed to editUserRKZWebView along with that client. The WebView returned in the
 * callback becomes the activity's whole content, so the screen has no layout until then.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.client.RKZWebViewClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZWebViewListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRKZWebViewSchemeListener;
import jp.co.quarenia.android.baasatrakuza.model.User;

public class UserWebView extends Activity {

	private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 独自のRKZWebViewClientを作成するには
		RKZWebViewClient webViewClient = new RKZWebViewClient(new OnRKZWebViewSchemeListener() {

			@Override
			public void onComplete() {
				Toast.makeText(getApplicationContext(), "ここでURLスキーム処理を行えます。", Toast.LENGTH_SHORT).show();
			}
		}) {
			// ページ読み込み開始時に呼び出される
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Toast.makeText(getApplicationContext(), "ページを読んでいます", Toast.LENGTH_SHORT).show();
			}

			// ページ読み込み終了時に呼び出される
			@Override
			public void onPageFinished(WebView view, String url) {
				Toast.makeText(getApplicationContext(), "ページを読み終わりました", Toast.LENGTH_SHORT).show();
			}
		};

		// editUserRKZWebViewを呼び出す時に必要な顧客情報を配置します
		User user = new User();
		// APIを用いてAccessTokenを取得した時に顧客情報内にセットされます
		user.setUserAccessToken("YOUR_USER_ACCESS_TOKEN");

		// 顧客情報変更画面を起動するにはRKZWebViewClientが必要になります
		RKZ_CLIENT.editUserRKZWebView(this, user, webViewClient, new OnGetRKZWebViewListener() {

			@Override
			public void onGetRKZWebViewListener(WebView webView, RKZResponseStatus rkzStatus) {

				if (rkzStatus.isSuccess()) {
					// 用意されたWebViewオブジェクトのレイアウトを変更
					webView.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
					// 変更したレイアウトをセット
					setContentView(webView);
				} else {
					// On failure no content view is ever set, so the activity stays blank behind
					// the toast.
					Toast.makeText(getApplicationContext(), "失敗しました。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
