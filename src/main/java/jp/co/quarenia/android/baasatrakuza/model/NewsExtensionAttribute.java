/*
 * Builds optional request parameters for news queries from three fluent settings. Each setter
 * returns this, so calls can be chained. createExtensionAttribute turns the current state into a
 * new map of contents keys. It adds the token only when the token is non-null, and each flag only
 * when that flag is true.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

public final class NewsExtensionAttribute {

    public String user_access_token = null;
    public Boolean show_favorite = false;
    public Boolean show_favorite_summary = false;

    public NewsExtensionAttribute setUserAccessToken(String userAccessToken) {
        this.user_access_token = userAccessToken;
        return this;
    }

    public NewsExtensionAttribute setShowFavorite(Boolean showFavorite) {
        this.show_favorite = showFavorite;
        return this;
    }

    public NewsExtensionAttribute setShowFavoriteSummary(Boolean showFavoriteSummary) {
        this.show_favorite_summary = showFavoriteSummary;
        return this;
    }

    public Map<String, Object> createExtensionAttribute() {

        // A new map is built on every call, so later setter calls do not change maps already
        // returned. With the default settings the map is empty.
        Map<String, Object> returnParams = new HashMap<String, Object>();

        if (user_access_token != null) {
            returnParams.put("contents[user_access_token]",user_access_token);
        }
        // A flag set to null through the setter counts as false.
        if (Boolean.TRUE.equals(show_favorite)) {
            returnParams.put("contents[with_favorite_flg]","1");
        }
        if (Boolean.TRUE.equals(show_favorite_summary)) {
            returnParams.put("contents[favorite_summary_flg]","1");
        }

        return returnParams;
    }

}
