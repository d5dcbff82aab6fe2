package jp.co.quarenia.android.baasatrakuza.util;

import java.util.Locale;

/**
 * Utility class.<br>
 * Locale text.<br>
 */
public class LocaleUtil {
	/**
	 * Constructor.
	 */
	private LocaleUtil() {
		// do nothing
	}

	/**
	 * <p>
	 * {@link Locale} -> {@link String}<br>
	 * </p>
	 *
	 * @param locale
	 * @return 
	 */
	public static String getUser(Locale locale) {
		// Unlike toString, a null locale throws here.
		String localestr = locale.getLanguage();
		if (locale.getLanguage().equals("zh")) {
			// Only Chinese keeps the country; every other language drops it.
			localestr = locale.getLanguage() + "-" + locale.getCountry(); // case: "zh-CN" or "zh-TW"
		}
		return localestr;
	}

	/**
	 * <p>
	 * {@link Locale} -> {@link String}<br>
	 * </p>
	 * @param locale system object. if this is null, it is change to default locale.
	 * @return If a default language is not Chinese, return like "en". Otherwise return like "zh-CN" or "zh-TW".
	 */
	public static String toString(Locale locale) {
		// if this is null, it is change to default locale.
		Locale _locale = (locale == null ? Locale.getDefault() : locale);
		
		String localeStr = _locale.getLanguage();
		if (_locale.getLanguage().equals("zh")) {
			localeStr = _locale.getLanguage() + "-" + _locale.getCountry(); // case: "zh-CN" or "zh-TW"
		}
		return localeStr;
	}

	/**
	 * <p>
	 * {@link String} -> {@link Locale}<br>
	 * </p>
	 * @param localeStr If a default language is not Chinese, this is like "en". Otherwise this is like "zh-CN" or "zh-TW".
	 * @return system object. If localeStr is null or empty string, return default language object.
	 */
	public static Locale toLocale(String localeStr) {
		Locale locale = Locale.getDefault();
		if (!StringUtil.isEmpty(localeStr)) {
			// Only the first two parts are used. For example, "zh-Hant-TW" gives language "zh" and
			// country "Hant".
			String[] langList = localeStr.split("-"); // case: zh-CN or zh-TW
			if (langList.length > 1) {
				locale = new Locale(langList[0], langList[1]);
			} else {
				locale = new Locale(localeStr);
			}
		}
		
		return locale;
	}
}
