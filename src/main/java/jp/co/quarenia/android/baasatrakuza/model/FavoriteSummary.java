/*
 * Holder for a single favorite count, which is null until set. The field is package-visible as
 * well as settable.
 */
package jp.co.quarenia.android.baasatrakuza.model;

public class FavoriteSummary {

    Integer favorite_count;

    public Integer getFavoriteCount() {
        return favorite_count;
    }

    public void setFavoriteCount(Integer favorite_count) {
        this.favorite_count = favorite_count;
    }

}
