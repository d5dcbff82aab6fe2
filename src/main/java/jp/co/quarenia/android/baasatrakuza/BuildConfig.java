package jp.co.quarenia.android.baasatrakuza;

/**
 * アプリのビルド設定<br>
 * RKZBaseConnectionがテナント認証URLをここから読み込む<br>
 */
public final class BuildConfig {

	/** テナント認証URL(システムプロパティ baasatrakuza.authorizationUrl で変更可) */
	public static final String AuthorizationURL =
			System.getProperty("baasatrakuza.authorizationUrl", "http://localhost:18080/auth/");
}
