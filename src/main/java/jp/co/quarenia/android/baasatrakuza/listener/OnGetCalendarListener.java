package jp.co.quarenia.android.baasatrakuza.listener;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

/**
 * 曜日別営業対応のカレンダー取得リスナー
 */
public interface OnGetCalendarListener {

	/**
	 * 曜日別営業対応のカレンダー取得後に呼び出す
	 *
	 * @param calendar
	 *            カレンダー情報
	 * @param status
	 *            ステータスコード
	 */
	void onGetCalendar(Calendar calendar, RKZResponseStatus status);
}
