package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * システム日付取得処理完了リスナー
 * 
 */
public interface OnGetSystemDateListener {

	/**
	 * システム日付取得処理完了時に呼び出す
	 * 
	 * @param systemDate
	 *            システム日付
	 * @param status
	 *            ステータスコード
	 */
	void onGetSystemDateListener(Calendar systemDate, RKZResponseStatus status);

}
