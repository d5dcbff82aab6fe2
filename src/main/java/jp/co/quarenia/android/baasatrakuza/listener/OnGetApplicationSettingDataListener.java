package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;

/**
 * アプリケーション設定情報取得処理完了リスナー
 * 
 */
public interface OnGetApplicationSettingDataListener {

	/**
	 * アプリケーション設定情報取得処理完了時に呼び出す
	 * 
	 * @param appConf
	 *            アプリケーション設定情報インスタンス
	 * @param status
	 *            ステータスコード
	 */
	void onGetApplicationSettingData(ApplicationConfig appConf, RKZResponseStatus status);
}
