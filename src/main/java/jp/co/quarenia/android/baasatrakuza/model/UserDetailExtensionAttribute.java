package jp.co.quarenia.android.baasatrakuza.model;

import java.util.HashMap;
import java.util.Map;

/**
 * ユーザ詳細取得に追加のパラメータを設定する
 */
public class UserDetailExtensionAttribute {

    /**
     * Both flags default to false, so a new instance adds no parameters.
     */
    private Boolean show_favorite = false;

    private Boolean show_favorite_summary = false;

    /**
     * コンストラクタ
     */
    public UserDetailExtensionAttribute() {
        // 空の実装
    }

    /**
     * 「お気に入り」状態を取得するか否かの指定を行います
     * @param show_favorite whether to return the favorite status
     * @return  this to allow chaining
     */
    public UserDetailExtensionAttribute setShowFavorite(Boolean show_favorite) {
        this.show_favorite = show_favorite;
        return this;
    }

    /**
     * 「お気に入りの合計」を取得するか否かの指定を行います
     * @param show_favorite_summary whether to return the favorite summary
     * @return  this to allow chaining
     */
    public UserDetailExtensionAttribute setShowFavoriteSummary(Boolean show_favorite_summary) {
        this.show_favorite_summary = show_favorite_summary;
        return this;
    }

    /**
     * ユーザ詳細データ取得用の追加パラメータを生成します
     * @return parameter for user detail
     */
    public Map<String, Object> createExtensionAttribute() {

        // A new map is built on every call; with no flags set it is empty.
        Map<String, Object> returnParams = new HashMap<String, Object>();

        // 「お気に入り」指定が有効な場合、応答にお気に入り状態を含める
        if (this.show_favorite == true) {
            // The key uses bracket notation for a nested form parameter; the value "1" turns the
            // option on.
            returnParams.put("contents[search_condition][sys_favorite:with_favorite]", "1");
        }

        // 「お気に入り合計」指定が有効な場合、応答にお気に入りの合計を含める
        if (this.show_favorite_summary == true) {
            returnParams.put("contents[search_condition][sys_favorite_sum:with_summary]", "1");
        }

        return returnParams;
    }

}
