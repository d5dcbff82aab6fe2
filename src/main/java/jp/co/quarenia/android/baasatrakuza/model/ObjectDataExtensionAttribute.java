/*
 * Builds optional request parameters for object-data queries, with the same fluent setters as the
 * news variant. Here the two flags map to search_condition keys. createExtensionAttribute returns
 * a new map that holds the token when it is non-null and the value 1 for each flag that is on.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

public final class ObjectDataExtensionAttribute {

    public String user_access_token = null;
    public Boolean show_favorite = false;
    public Boolean show_favorite_summary = false;

    public ObjectDataExtensionAttribute setUserAccessToken(String userAccessToken) {
        this.user_access_token = userAccessToken;
        return this;
    }

    public ObjectDataExtensionAttribute setShowFavorite(Boolean showFavorite) {
        this.show_favorite = showFavorite;
        return this;
    }

    public ObjectDataExtensionAttribute setShowFavoriteSummary(Boolean showFavoriteSummary) {
        this.show_favorite_summary = showFavoriteSummary;
        return this;
    }

    public Map<String, Object> createExtensionAttribute() {

        Map<String, Object> returnParams = new HashMap<String, Object>();

        if (user_access_token != null) {
            returnParams.put("contents[user_access_token]",user_access_token);
        }
        // The flags are unboxed here, so setShowFavorite and setShowFavoriteSummary must not be
        // given null. If either is, this call throws NullPointerException.
        if (show_favorite) {
            returnParams.put("contents[search_condition][sys_favorite:with_favorite]","1");
        }
        if (show_favorite_summary) {
            returnParams.put("contents[search_condition][sys_favorite_sum:with_summary]","1");
        }

        return returnParams;
    }

}
