package jp.co.quarenia.android.baasatrakuza.util;

/**
 * Util of primitive type.<br>
 */
public class PrimitiveUtil {
	/**
	 * Constructor.
	 */
	private PrimitiveUtil() {
	}
	
	/**
	 * Whether flag is true or not.
	 * @param  flag If flag is true, return true. Otherwise return false.
	 * @return true or false
	 */
	public static boolean isTrue(Boolean flag) {
		// A null flag counts as false.
		if(flag != null && flag) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Get int value from Integer.
	 * @param  integer Integer object
	 * @return If the passed integer object is null, return 0.
	 *         Otherwise return int value.
	 */
	public static int getInt(Integer integer) {
		// Null maps to 0, so callers cannot tell it apart from a real zero.
		if(integer == null) {
			return 0;
		}
		else {
			return integer;
		}
	}
}
