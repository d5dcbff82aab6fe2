package jp.co.quarenia.android.baasatrakuza.model;

/**
 * Sort order for list requests; the type must be ASC or DESC.
 */
public class RKZSortCondition {

    private String sort_type;
    private String sort_column;

    /**
     * Sort types are coded values rather than words; "0001" ascending, "0002" descending.
     */
    public static final String ASC = "0001";
    public static final String DESC = "0002";

    /**
     * コンストラクタ
     *
     * @param sortType   ソートタイプ
     * @param sortColumn ソートカラム
     */
    public RKZSortCondition(String sortType, String sortColumn) {
        // Arguments are stored without checks.
        this.sort_type = sortType;
        this.sort_column = sortColumn;
    }

    /**
     * ソートタイプを取得します。
     *
     * @return ソートタイプ
     */
    public String getSortType() {
        return this.sort_type;
    }

    /**
     * ソートタイプを設定します。
     *
     * @param sortType ソートタイプ
     */
    public void setSortType(String sortType) {
        this.sort_type = sortType;
    }

    /**
     * ソートカラムを取得します。
     *
     * @return ソートカラム
     */
    public String getSortColumn() {
        return this.sort_column;
    }

    /**
     * ソートカラムを設定します。
     *
     * @param sortColumn ソートカラム
     */
    public void setSortColumn(String sortColumn) {
        this.sort_column = sortColumn;
    }
}
