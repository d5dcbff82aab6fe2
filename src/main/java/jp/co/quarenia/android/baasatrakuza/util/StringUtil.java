package jp.co.quarenia.android.baasatrakuza.util;

/**
 * Utility class.<br>
 * Operation of string object.<br>
 */
public class StringUtil {
	/**
	 * Constructor.
	 */
	private StringUtil() {
	}
	
	/**
	 * Whether text is null, empty string or the string "null".
	 * @param  text
	 * @return true or false
	 */
	public static boolean isEmpty(String text) {
		// The literal text "null" counts as empty, so callers treat it like a missing value.
		if (text == null || text.length() == 0 || text.equals("null")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * If text is null or empty string, return null.<br>
	 * Otherwise, parse a string as boolean.<br>
	 * [Example]<br>
	 *    parseBoolean(null) -> null<br>
	 *    parseBoolean("")   -> null<br>
	 *    parseBoolean("1")  -> true<br>
	 *    parseBoolean("0")  -> false<br>
	 * @param text Target string
	 * @return Boolean object generated from string.
	 */
	public static Boolean parseBoolean(String text) {
		if(StringUtil.isEmpty(text)) {
			return null;
		}
		else {
			// Only "1" is true; any other text, including "true", gives false.
			if(text.equals("1"))
				return true;
			else
				return false;
		}
	}

	/**
	 * <p>
	 * If flag is null, return null.<br>
	 * If flag is true, return "1".<br>
	 * Otherwise, return "0".<br>
	 * </p>
	 * [Example]<br>
	 *    parseString(null) -> null<br>
	 *    parseString(true) -> "1"<br>
	 *    parseString(false)  -> "0"<br>
	 * 
	 * @param flag Target flag
	 * @return String generated from flag.
	 */
	public static String parseString(Boolean flag) {
		if(flag == null) {
			return null;
		}
		else {
			if (flag)
				return "1";
			else
				return "0";
		}
	}

	/**
	 * <p>
	 * If text is empty, return null.<br>
	 * Otherwise, parse a string as Integer.<br>
	 * If NumberFormatException occurs, return null.<br>
	 * </p>
	 * [Example]<br>
	 *    parseInteger(null) -> null<br>
	 *    parseInteger("")   -> null<br>
	 *    parseInteger("1")  -> 1<br>
	 *    parseInteger("a")  -> null<br>
	 * @param text Target string
	 * @return Integer object generated from string.
	 */
	public static Integer parseInteger(String text) {
		if(!StringUtil.isEmpty(text)) {
			try {
				// Whitespace, a decimal point or a value outside int range makes parseInt throw,
				// so the result is null.
				return Integer.parseInt(text);
			}
			catch(NumberFormatException nFE) {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * <p>
	 * If text is empty, return null.<br>
	 * Otherwise, parse a string as Double.<br>
	 * If NumberFormatException occurs, return null.<br>
	 * </p>
	 * [Example]<br>
	 *    parseDouble(null)  -> null<br>
	 *    parseDouble("")    -> null<br>
	 *    parseDouble("1.5") -> 1.5<br>
	 *    parseDouble("a")   -> null<br>
	 * @param text Target string
	 * @return Double object generated from string.
	 */
	public static Double parseDouble(String text) {
		if(!StringUtil.isEmpty(text)) {
			try {
				return Double.parseDouble(text);
			}
			catch(NumberFormatException nFE) {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * <p>
	 * If integer is null, return null.<br>
	 * Otherwise parse Integer to string.<br>
	 * </p>

	 * [Example]<br>
	 *    parseString(null) -> null<br>
	 *    parseString(1) -> "1"<br>
	 *    parseString(0)  -> "0"<br>
	 * @param integer Target integer
	 * @return String generated from integer
	 */
	public static String parseString(Integer integer) {
		if(integer != null) {
			return String.valueOf(integer);
		}
		else {
			return null;
		}
	}
}
