package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * ロケール設定リスナー
 * 
 */
public interface OnSetLocaleListener {

	/**
	 * ロケール設定時に呼び出す
	 * 
	 * @param locale
	 *            ロケール
	 * @param status
	 *            ステータスコード
	 */
	void onSetLocale(Locale locale, RKZResponseStatus status);

}
