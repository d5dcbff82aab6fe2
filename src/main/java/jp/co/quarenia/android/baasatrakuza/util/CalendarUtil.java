package jp.co.quarenia.android.baasatrakuza.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Utility class.<br>
 * Handle a date object.<br>
 */
public class CalendarUtil {
	/**
	 * Constructor
	 */
	private CalendarUtil() {
	}
	
	/**
	 * Create a Calendar object from date text like 2009-01-02 12:38:52.
	 * @param  dateText
	 * @return If a value is null or empty string, or a value is invalid, return null.
	 *         otherwise return Calendar object.
	 */
	public static Calendar getCalendar(String dateText) {
		
		// The text "null" also returns null, because isEmpty treats it as empty.
		if(StringUtil.isEmpty(dateText)) {
			return null;
		}
		
		try {
			// Fewer than four characters cannot hold the year.
			if(dateText.length() < 4) {
				return null;
			}

			// Fields beyond the end of a short text keep these defaults. For example, "2009-05"
			// gives 1 May 2009 00:00:00. Positions are fixed and separators are not checked.
			int year = 1970;
			if(dateText.length() >= 4) {
				year = Integer.parseInt(dateText.substring(0, 4));
			}

			int month = 0;
			if(dateText.length() >= 7) {
				// Calendar objects use 0 as January.
				month = (Integer.parseInt(dateText.substring(5, 7)) - 1);	
			}

			int day = 1;
			if(dateText.length() >= 10) {
				day = Integer.parseInt(dateText.substring(8, 10));
			}

			int hour = 0;
			if(dateText.length() >= 13) {
				hour = Integer.parseInt(dateText.substring(11, 13));
			}

			int minute = 0;
			if(dateText.length() >= 16) {
				minute = Integer.parseInt(dateText.substring(14, 16));
			}

			int second = 0; 
			if(dateText.length() >= 19) {
				second = Integer.parseInt(dateText.substring(17, 19));
			}

			// set leaves milliseconds from the current time. The default lenient calendar rolls
			// over out-of-range values, so month 13 becomes January of the next year.
			Calendar calendar = Calendar.getInstance();
			// yyyy-mm-dd hh:mm:ss
			calendar.set(year, month, day, hour, minute, second);
		
			return calendar;
		}
		catch(NumberFormatException nFE) {
			// Non-digit fields return null instead of throwing.
			return null;
		}
	}
	
/**
	 * Whether format of text is correct or not.
	 *     <p>
	 *     Sample:
	 *                                  yyyy-MM-dd hh:mm:ss
	 *         String dateText1 = "2009-01-01 10:45:30"    -> true
	 *         String dateText2 = "2009A01-01 10:45:30"    -> false
	 *     </p>
	 * @param dateText
	 * @return true or false
	 */
	public static boolean isSecondText(String dateText) {
		
		if(StringUtil.isEmpty(dateText)) {
			return false;
		}

		try {
			// Check if there is enough length
			if(dateText.length() < "yyyy-MM-dd hh:mm:ss".length()) {
				return false;
			}

			// Check year.
			String year = dateText.substring(0, 4);
			// Only digits are checked, not ranges, so "2009-99-99 99:99:99" returns true.
			for(int i = 0; i < 4; i++) {
				if(!Character.isDigit(year.charAt(i))) {
					return false;
				}
			}

			// Check separator.
			if(dateText.charAt(4) != '-') {
				return false;
			}

			// Check month.
			String month = dateText.substring(5, 7);
			for(int i = 0; i < 2; i++) {
				if(!Character.isDigit(month.charAt(i))) {
					return false;
				}
			}

			// Check separator.
			if(dateText.charAt(7) != '-') {
				return false;
			}

			// Check day.
			String day = dateText.substring(8, 10);
			for(int i = 0; i < 2; i++) {
				if(!Character.isDigit(day.charAt(i))) {
					return false;
				}
			}

			// Check separator.
			if(dateText.charAt(10) != ' ') {
				return false;
			}

			// Check hour.
			String hour = dateText.substring(11, 13);
			for(int i = 0; i < 2; i++) {
				if(!Character.isDigit(hour.charAt(i))) {
					return false;
				}
			}

			// Check separator.
			if(dateText.charAt(13) != ':') {
				return false;
			}

			// Check minute.
			String min = dateText.substring(14, 16);
			for(int i = 0; i < 2; i++) {
				if(!Character.isDigit(min.charAt(i))) {
					return false;
				}
			}

			// Check separator.
			if(dateText.charAt(16) != ':') {
				return false;
			}

			// Check second.
			String sec = dateText.substring(17, 19);
			for(int i = 0; i < 2; i++) {
				if(!Character.isDigit(sec.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		catch(NumberFormatException nFE) {
			return false;
		}
	}
	
	/**
	 * Convert the passed Calendar object to String.(yyyy-MM-dd)
	 * @param  calendar
	 * @return String Data string
	 */
	public static String getDateText(Calendar calendar) {
		if(calendar == null) {
			return null;
		}
		
		// The format uses the default time zone, not the calendar's own zone.
		SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
		sdf.applyPattern("yyyy-MM-dd");
		String date = sdf.format(calendar.getTime());
		return date;
	}
	
	/**
	 * Convert the passed Calendar object to String.(yyyy-MM-dd HH:mm)
	 */
	public static String getMinuteText(Calendar calendar) {
		if(calendar == null) {
			return null;
		}
		
		SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
		sdf.applyPattern("yyyy-MM-dd HH:mm");
		String date = sdf.format(calendar.getTime());
		return date;
	}
	
	/**
	 * Convert the passed Calendar object to String.(yyyy-MM-dd HH:mm:ss)
	 * @param  calendar
	 * @return String Data string
	 */
	public static String getSecondText(Calendar calendar) {
		if(calendar == null) {
			return null;
		}
		
		SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(calendar.getTime());
		return date;
	}
	
	/**
	 * Increase the passed Calendar object.
	 * @param calendar
	 * @param addYear 
	 * @param addMonth 
	 * @param addDay 
	 * @param addHour
	 * @param addMinute
	 * @param addSecond
	 * @return
	 */
	public static Calendar getFutureCalendar(Calendar calendar, int addYear, int addMonth, int addDay, int addHour, int addMinute,
			int addSecond) {
		if (calendar == null) {
			return calendar;
		}
		else {
			// The passed calendar itself is changed and returned. Fields are added smallest first,
			// so Jan 31 plus one day and one month gives Mar 1.
			calendar.add(Calendar.SECOND, addSecond);
			calendar.add(Calendar.MINUTE, addMinute);
			calendar.add(Calendar.HOUR_OF_DAY, addHour);
			calendar.add(Calendar.DATE, addDay);
			calendar.add(Calendar.MONTH, addMonth);
			calendar.add(Calendar.YEAR, addYear);
			return calendar;
		}
	}
}
