package jp.co.quarenia.android.baasatrakuza.listener;

/**
 * Bluetus探索サービスの起動／停止時に通知を受け取るリスナー
 * 
 */
public interface OnChangeBluetusServiceStateListener {

	/** サービスが起動されたときのメッセージです。 */
	String MESSAGE_SERVICE_STARTED = "Bluetus探索サービスが起動されました";

	/**
	 * バックグランドで動作するBluetusレシーバーサービスが起動されたときに呼び出します。<br />
	 * 
	 * @param title
	 *            ステータス
	 * @param message
	 *            状態
	 */
	void onStartBluetusReceiveService(String title, String message);

	/**
	 * バックグランドで動作するBluetusレシーバーサービスが停止されたときに呼び出します。<br />
	 * 
	 */
	void onStopBluetusReceiveService();
}
