/*
 * Converts lists of search and sort conditions into a flat map of API parameter keys and string
 * values. Each public method first scans the whole list and throws RKZResponseStatus if any
 * element's simple class name differs from the expected class, so one bad element rejects the list
 * before anything is written. A second pass then builds one key per column. A null list yields an
 * empty map, and a later condition on the same column replaces an earlier one.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

/**
 * <p>
 * Utility class.<br/>
 * Convert search condition to parameters for executing API.<br/>
 * </p>
 */
public class ApiParameterUtil {
	/**
	 * Constructor
	 */
	private ApiParameterUtil() {
		// do nothing
	}
	
	/**
	 * Convert the search condition to parameters for executing API.
	 * @param rKZApiSearchCondition List of RKZApiSearchCondition
	 * @return HashMap of search parameters.
	 * @throws RKZResponseStatus 
	 */
	public static Map<String, String> getSearchConditionParams(List<RKZSearchCondition> rKZApiSearchCondition) throws RKZResponseStatus {
		// Init return map.
		Map<String, String> returnMap = new HashMap<String,String>();
		// Null check.
		if(rKZApiSearchCondition != null) {

			// Check the list contents.
			for(RKZSearchCondition searchCondition : rKZApiSearchCondition) {
				// Simple names are compared, so an element whose runtime class has a different
				// simple name (for example a subclass) fails the whole list; a null element throws
				// NullPointerException here.
				if(!searchCondition.getClass().getSimpleName().equals(RKZSearchCondition.class.getSimpleName())) {
					throw new RKZResponseStatus(
						RKZResponseStatus.ERROR_CODE_CLASS,
						RKZResponseStatus.MESSAGE_ILLEGAL_TYPE_SEARCH_CONDITION
					);
				}
			}
			
			// Set parameter.
			for(RKZSearchCondition searchCondition : rKZApiSearchCondition) {
				// A condition missing its column, values or type is skipped without error.
				if(searchCondition.getSearchColumn() != null &&
					searchCondition.getSearchValue() != null &&
					searchCondition.getSearchConditionType() != null) {
					
					if(searchCondition.getSearchConditionType().equals(RKZSearchCondition.EQUAL) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.NOT_EQUAL) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.LIKE_BEFORE) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.LIKE_AFTER) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.LIKE_BOTH) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.LESS_THAN_INCLUDE) ||
						searchCondition.getSearchConditionType().equals(RKZSearchCondition.GREATER_THAN_INCLUDE)) {
						
						// Single-value types use only the first value; extra values are ignored,
						// and an empty list writes no entry.
						if(searchCondition.getSearchValue().size() > 0) {
							// The value is the first search value, then the U+2200 character as
							// separator, then the condition type string.
							returnMap.put("contents[search_condition][" + searchCondition.getSearchColumn() + "]",
									searchCondition.getSearchValue().get(0) + "\u2200" + searchCondition.getSearchConditionType());
						}
					} else {
						StringBuffer values = new StringBuffer();
						List<String> searchValue = searchCondition.getSearchValue();
						// between_include or between_exclude
						if(searchCondition.getSearchConditionType().equals(RKZSearchCondition.BETWEEN_INCLUDE) ||
							searchCondition.getSearchConditionType().equals(RKZSearchCondition.BETWEEN_EXCLUDE)) {

							// A range needs two values, so with fewer the condition is skipped and
							// no key is written.
							if(searchValue.size() < 2) {
								continue;
							} else {
								String searchFromValue = searchValue.get(0);
								// StringUtil.isEmpty also treats the literal "null" as empty, so
								// an open bound becomes blank: ["", "100"] gives ",100".
								if(StringUtil.isEmpty(searchFromValue)){
									searchFromValue = "";
								}
								String searchToValue = searchValue.get(1);
								if(StringUtil.isEmpty(searchToValue)) {
									searchToValue = "";
								}
								values.append(
									searchFromValue +
									"," +
									searchToValue
									);
							}
														
						} else {
							// Join all values with commas.
							for(int i = 0; i < searchValue.size(); i++) {
								// Other types join every value with commas, so ["a","b","c"] gives
								// "a,b,c"; an empty list gives "" but still writes the key.
								if(i != searchValue.size() - 1) {
									values.append(searchValue.get(i) + ",");
								} else {
									values.append(searchValue.get(i));
								}
							}
						}

						returnMap.put("contents[search_condition][" +  searchCondition.getSearchColumn() + "]",
							values + "\u2200" + searchCondition.getSearchConditionType());
					}
				}
			}
		}
		return returnMap;
	}
	
	/**
	 * Convert the sort condition to parameters for executing API.
	 * @param rKZApiSortCondition List of RKZApiSortCondition
	 * @return HashMap of sort parameters.
	 * @throws RKZResponseStatus 
	 */
	public static Map<String, String> getSortConditionParams(List<RKZSortCondition> rKZApiSortCondition) throws RKZResponseStatus {
		// Init return map.
		Map<String, String> returnMap = new HashMap<String,String>();
		// Null check.
		if(rKZApiSortCondition != null) {

			// Check the list contents.
			for(RKZSortCondition sortCondition : rKZApiSortCondition) {
				if(!sortCondition.getClass().getSimpleName().equals(RKZSortCondition.class.getSimpleName())) {
					throw new RKZResponseStatus(
						RKZResponseStatus.ERROR_CODE_CLASS,
						RKZResponseStatus.MESSAGE_ILLEGAL_TYPE_SORT_CONDITION
					);
				}
			}
			
			// Set parameter.
			int sortNoIndex = 1;
			// sortNoIndex advances only for entries that have a column, so sort_no runs 1, 2, 3 in
			// list order with no gaps left by skipped entries.
			for(RKZSortCondition sortCondition : rKZApiSortCondition) {
				if(sortCondition.getSortColumn() != null) {
					returnMap.put("contents[order_condition][" + sortCondition.getSortColumn() + "][sort_no]",
						Integer.toString(sortNoIndex++));
					if(sortCondition.getSortType() != null) {
						returnMap.put("contents[order_condition][" + sortCondition.getSortColumn() + "][sort_type]",
							sortCondition.getSortType());
					} else {
						// A null sort type falls back to RKZSortCondition.ASC, so every written
						// column gets both sort_no and sort_type.
						returnMap.put("contents[order_condition][" + sortCondition.getSortColumn() + "][sort_type]",
								RKZSortCondition.ASC);
					}
				}
			}
		}
		
		return returnMap;
	}
}
