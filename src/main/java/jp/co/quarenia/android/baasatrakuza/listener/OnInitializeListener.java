package jp.co.quarenia.android.baasatrakuza.listener;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 初期化処理完了リスナー
 */
public interface OnInitializeListener {

	/**
	 * 初期化処理完了時に呼び出す
	 * 
	 * @param flag
	 * 			true:成功、false:失敗
	 * @param status
	 *            ステータスコード
	 */
	void onInitialize(boolean flag, RKZResponseStatus status);
}
