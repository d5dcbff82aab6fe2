/*
 * Holds one filter for a list request: a condition type, the column it applies to and the values
 * to match, with the accepted type tokens as constants. Nothing is checked, so any string may be
 * stored as the type.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.List;

/**
 * 一覧取得時の検索条件を表すクラス
 */
public class RKZSearchCondition {

    private String search_condition_type;
    private String search_column;
    /**
     * Kept as the caller's own list, not a copy, so later changes to that list show through
     * getSearchValue.
     */
    private List<String> search_value;

    /**
     * Each constant is the literal token stored in search_condition_type; passing one of these
     * avoids mistyping the text.
     */
    public static final String BETWEEN_INCLUDE = "between_include";
    public static final String BETWEEN_EXCLUDE = "between_exclude";
    public static final String IN = "in";
    public static final String NOT_IN = "not_in";
    public static final String LIKE_OR = "like_or";
    public static final String EQUAL = "equal";
    public static final String NOT_EQUAL = "not_equal";
    public static final String LIKE_BEFORE = "like_before";
    public static final String LIKE_AFTER = "like_after";
    public static final String LIKE_BOTH = "like_both";
    public static final String LESS_THAN_INCLUDE = "less_than_include";
    public static final String GREATER_THAN_INCLUDE = "greater_than_include";

    /**
     * コンストラクタ
     *
     * @param searchConditionType 検索タイプ
     * @param searchColumn        検索カラム
     * @param searchValue         検索値
     */
    public RKZSearchCondition(String searchConditionType, String searchColumn,
                              List<String> searchValue) {
        this.search_condition_type = searchConditionType;
        this.search_column = searchColumn;
        // No argument is checked, so null values are stored as given.
        this.search_value = searchValue;
    }

    /**
     * 検索タイプを取得します。
     *
     * @return 検索タイプ
     */
    public String getSearchConditionType() {
        return this.search_condition_type;
    }

    /**
     * 検索タイプを設定します。
     *
     * @param searchConditionType 検索タイプ
     */
    public void setSearchConditionType(String searchConditionType) {
        this.search_condition_type = searchConditionType;
    }

    /**
     * 検索カラムを取得します。
     *
     * @return 検索カラム
     */
    public String getSearchColumn() {
        return this.search_column;
    }

    /**
     * 検索カラムを設定します。
     *
     * @param searchColumn 検索カラム
     */
    public void setSearchColumn(String searchColumn) {
        this.search_column = searchColumn;
    }

    /**
     * 検索値を取得します。
     *
     * @return 検索値
     */
    public List<String> getSearchValue() {
        // Returns the stored list itself, so edits made through it change this condition.
        return this.search_value;
    }

    /**
     * 検索値を設定します。
     *
     * @param searchValue 検索値
     */
    public void setSearchValue(List<String> searchValue) {
        this.search_value = searchValue;
    }

}
