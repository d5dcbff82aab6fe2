package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;

/**
 * サポート言語一覧取得リスナー
 * 
 */
public interface OnGetLocaleListListener {

	/**
	 * サポート言語一覧取得時に呼び出す
	 * 
	 * @param locales
	 *            サポート言語一覧
	 * @param status
	 *            ステータスコード情報
	 */
	void onGetLocaleList(List<LocaleData> locales, RKZResponseStatus status);

}
