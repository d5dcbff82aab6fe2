/*
 * Plain holder for a favorite flag and the time it was set. Both fields are package-visible, so
 * same-package code can fill them directly, and both stay null until assigned.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.Calendar;

public class Favorite {

    Boolean is_favorite;
    Calendar favorite_date;

    public Boolean getIsFavorite() {
        return is_favorite;
    }
    public void setIsFavorite(Boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public Calendar getFavoriteDate() {
        return favorite_date;
    }
    public void setFavoriteDate(Calendar favorite_date) {
        this.favorite_date = favorite_date;
    }

}
