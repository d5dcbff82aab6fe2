/*
 * Builds News items from a response whose contents value is itself an array of notices.
 * getInstanceList walks that array and passes each element, as JSON text, to the private
 * getInstance. getInstance first reads the twenty-one keys named in initFixationItems into typed
 * fields, converting flags with StringUtil.parseBoolean and dates with CalendarUtil.getCalendar.
 * It then hands the same JSONObject to setAttributesByJSON, so the attribute step sees the object
 * only after those reads, and it ends with removeUnnecessaryItemsFromAttributes. An absent
 * contents level gives an empty list, not an error.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * お知らせ
 */
public class News extends AttributesModel {

    // お知らせ作成者名
    private String author;

    // お知らせカテゴリ
    private String category;

    // お知らせカテゴリ名
    private String category_name;

    // お知らせ日付
    private Calendar date;

    // お知らせ記事の内容
    private String description;

    // お知らせジャンル
    private String genre;

    // お知らせジャンル名
    private String genre_name;

    // お知らせ公開終了日
    private Calendar release_end_date;

    // お知らせ公開開始日
    private Calendar release_from_date;

    // お知らせ発表対象区分
    private String release_target_kbn;

    // お知らせ発表対象区分名
    private String release_target_kbn_name;

    // お知らせタイムライン表示可否
    private Boolean release_flg;

    // お知らせRSS連携可否
    private Boolean rss_flg;

    // お知らせコード
    private String news_id;

    // テナントコード
    private String tenant_id;

    // 写真(を保存したパス)
    private String photo;

    // お知らせタイトル
    private String title;

    // URL
    private String url;

    // プッシュ通知利用可否
    private Boolean use_push_flg;

    // プッシュ通知済
    private Boolean push_done_flg;

    // プッシュ通知予定日時
    private Calendar push_time;

    /**
     * For example, {"contents":[{...},{...},{...}]} returns three News objects in array order.
     * Unlike the history models, contents here is the array itself, with no data level in between.
     */
    @Override
    public List<BaseData> getInstanceList(String json) throws RKZResponseStatus {
        // 引数情報をJSONオブジェクトに変換

        JSONArray rootJSONArray;

        // 返却値作成
        List<BaseData> returnList;

        try {
            JSONObject rootJSONObject = new JSONObject(json);
            // For notices, a response without contents is a normal empty result, so an empty list
            // is returned instead of an exception being thrown.
            if (this.isNoData(rootJSONObject, "contents")) {
                return new ArrayList<BaseData>();
            }

            rootJSONArray = rootJSONObject.optJSONArray("contents");
            returnList = new ArrayList<BaseData>();

            for (int ii = 0; ii < rootJSONArray.length(); ii++) {
                // Each element is turned back into text and parsed again by getInstance; one
                // element that fails to parse aborts the whole list with an RKZResponseStatus.
                String s = rootJSONArray.optString(ii);
                returnList.add(this.getInstance(s));
            }
        } catch (JSONException jE) {
            throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, jE.getMessage());
        }
        return returnList;
    }

    /**
     * Returns a new News built from one element; the calling instance only supplies the helper
     * methods, and its own fields are not changed. JSON errors are passed up unchanged for
     * getInstanceList to wrap.
     */
    private News getInstance(String json) throws JSONException {
        // 返却値空データ生成

        JSONObject rootJSONObject;
        News returnModel;

        try {
            returnModel = new News();

            rootJSONObject = new JSONObject(json);

            // お知らせ作成者
            returnModel.author = this.removeKeyFromJSON(rootJSONObject, "author");

            // お知らせタイムライン表示可否
            String release_flg = this.removeKeyFromJSON(rootJSONObject, "release_flg");
            // release_flg arrives as text and is turned into a Boolean by StringUtil.parseBoolean,
            // the same conversion used for rss_flg, use_push_flg and push_done_flg.
            returnModel.release_flg = StringUtil.parseBoolean(release_flg);

            // お知らせカテゴリ
            returnModel.category = this.removeKeyFromJSON(rootJSONObject, "category");

            // お知らせカテゴリ名
            returnModel.category_name = this.removeKeyFromJSON(rootJSONObject, "category_name");

            // お知らせコード
            returnModel.news_id = this.removeKeyFromJSON(rootJSONObject, "news_id");

            // テナントコード
            returnModel.tenant_id = this.removeKeyFromJSON(rootJSONObject, "tenant_id");

            // 写真
            returnModel.photo = this.removeKeyFromJSON(rootJSONObject, "photo");

            // お知らせ日付
            String date = this.removeKeyFromJSON(rootJSONObject, "date");
            // The date, release_end_date, release_from_date and push_time values are all converted
            // from text by CalendarUtil.getCalendar, so all four depend on the formats that method
            // accepts.
            returnModel.date = CalendarUtil.getCalendar(date);

            // お知らせ記事の内容
            returnModel.description = this.removeKeyFromJSON(rootJSONObject, "description");

            // お知らせジャンル
            returnModel.genre = this.removeKeyFromJSON(rootJSONObject, "genre");

            // お知らせジャンル名
            returnModel.genre_name = this.removeKeyFromJSON(rootJSONObject, "genre_name");

            // お知らせ公開終了日
            String release_end_date = this.removeKeyFromJSON(rootJSONObject,
                    "release_end_date");
            returnModel.release_end_date = CalendarUtil.getCalendar(release_end_date);

            // お知らせ公開開始日
            String release_from_date = this.removeKeyFromJSON(rootJSONObject,
                    "release_from_date");
            returnModel.release_from_date = CalendarUtil.getCalendar(release_from_date);

            // お知らせ発表対象区分
            String release_target_kbn = this.removeKeyFromJSON(rootJSONObject,
                    "release_target_kbn");
            // The target division code and its display name are kept as plain strings, with no
            // conversion.
            returnModel.release_target_kbn = release_target_kbn;

            // お知らせ発表対象区分名
            String release_target_kbn_name = this.removeKeyFromJSON(rootJSONObject,
                    "release_target_kbn_name");
            returnModel.release_target_kbn_name = release_target_kbn_name;

            // お知らせRSS連携可否
            String rss_flg = this.removeKeyFromJSON(rootJSONObject, "rss_flg");
            returnModel.rss_flg = StringUtil.parseBoolean(rss_flg);

            // お知らせタイトル
            returnModel.title = this.removeKeyFromJSON(rootJSONObject, "title");

            // URL
            returnModel.url = this.removeKeyFromJSON(rootJSONObject, "url");

            // プッシュ通知利用可否
            String use_push_flg = this.removeKeyFromJSON(rootJSONObject, "use_push_flg");
            returnModel.use_push_flg = StringUtil.parseBoolean(use_push_flg);

            // プッシュ通知済
            String push_done_flg  = this.removeKeyFromJSON(rootJSONObject, "push_done_flg");
            returnModel.push_done_flg = StringUtil.parseBoolean(push_done_flg);

            // プッシュ通知予定日時
            String push_time = this.removeKeyFromJSON(rootJSONObject, "push_time");
            returnModel.push_time = CalendarUtil.getCalendar(push_time);

            // This call must come after every removeKeyFromJSON call above, because it receives
            // the JSONObject as those calls left it. A new typed field needs its key read before
            // this line and added to initFixationItems.
            returnModel.setAttributesByJSON(rootJSONObject);
            // Called after setAttributesByJSON. With the empty unnecessaryItems list that
            // initUnnecessaryItems assigns, News names no keys for this step.
            returnModel.removeUnnecessaryItemsFromAttributes();
        } catch (JSONException jE) {
            throw jE;
        }
        return returnModel;
    }

    /**
     * Names the twenty-one keys that getInstance maps to typed fields, in the same order they are
     * read; the list and the reads must be changed together.
     */
    @Override
    protected void initFixationItems() {
        this.fixationItems = new ArrayList<String>();

        this.fixationItems.add("author");
        this.fixationItems.add("release_flg");
        this.fixationItems.add("category");
        this.fixationItems.add("category_name");
        this.fixationItems.add("news_id");
        this.fixationItems.add("tenant_id");
        this.fixationItems.add("photo");
        this.fixationItems.add("date");
        this.fixationItems.add("description");
        this.fixationItems.add("genre");
        this.fixationItems.add("genre_name");
        this.fixationItems.add("release_end_date");
        this.fixationItems.add("release_from_date");
        this.fixationItems.add("release_target_kbn");
        this.fixationItems.add("release_target_kbn_name");
        this.fixationItems.add("rss_flg");
        this.fixationItems.add("title");
        this.fixationItems.add("url");
        this.fixationItems.add("use_push_flg");
        this.fixationItems.add("push_done_flg");
        this.fixationItems.add("push_time");
    }

    @Override
    protected void initUnnecessaryItems() {
        // News flags no keys as unnecessary, so an empty list is assigned.
        this.unnecessaryItems = new ArrayList<String>();
    }

    /**
     * お知らせ作成者を取得する
     * @return お知らせ作成者
     */
    public String getAuthor() {
        return author;
    }

    /**
     * お知らせ作成者を設定する
     * @param author お知らせ作成者
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * お知らせタイムライン表示可否を取得する
     * @return お知らせタイムライン表示可否
     */
    public Boolean isReleaseFlg() {
        // Holds the Boolean parsed from the release_flg key, or the last value passed to
        // setReleaseFlg.
        return release_flg;
    }

    /**
     * お知らせタイムライン表示可否を設定する
     * @param release_flg お知らせタイムライン表示可否
     */
    public void setReleaseFlg(Boolean release_flg) {
        this.release_flg = release_flg;
    }

    /**
     * お知らせカテゴリを取得する
     * @return お知らせカテゴリ
     */
    public String getCategory() {
        return category;
    }

    /**
     * お知らせカテゴリを設定する
     * @param category お知らせカテゴリ
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**お知らせカテゴリ名
     * を取得する
     * @return お知らせカテゴリ名
     */
    public String getCategoryName() {
        return category_name;
    }

    /**お知らせカテゴリ名
     * を設定する
     * @param category_name お知らせカテゴリ名
     */
    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    /**
     * お知らせコードを取得する
     * @return お知らせコード
     */
    public String getNewsId() {
        // Taken as a string from the news_id key; NewsReadHistory also carries a news_id, read
        // from its own records.
        return news_id;
    }

    /**
     * お知らせコードを設定する
     * @param news_id お知らせコード
     */
    public void setNewsId(String news_id) {
        this.news_id = news_id;
    }

    /**
     * 写真を取得する
     * @return 写真
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * 写真を設定する
     * @param photo 写真
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * お知らせ日付を取得する
     * @return お知らせ日付
     */
    public Calendar getDate() {
        // Parsed from the date key by CalendarUtil.getCalendar; setDate replaces the value without
        // any parsing.
        return date;
    }

    /**
     * お知らせ日付を設定する
     * @param date お知らせ日付
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * お知らせ本文を取得する
     * @return お知らせ本文
     */
    public String getDescription() {
        return description;
    }

    /**
     * お知らせ本文を設定する
     * @param description お知らせ本文
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * お知らせジャンルを取得する
     * @return お知らせジャンル
     */
    public String getGenre() {
        // genre holds the code and genre_name the label, and both are read as plain strings.
        return genre;
    }

    /**
     * お知らせジャンルを設定する
     * @param genre お知らせジャンル
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * お知らせジャンル名を取得する
     * @return お知らせジャンル名
     */
    public String getGenreName() {
        return genre_name;
    }

    /**
     * お知らせジャンル名を設定する
     * @param genre_name お知らせジャンル名
     */
    public void setGenreName(String genre_name) {
        this.genre_name = genre_name;
    }

    /**
     * お知らせ公開終了日を取得する
     * @return お知らせ公開終了日
     */
    public Calendar getReleaseEndDate() {
        // Parsed from the release_end_date key; this class does not check it against the start
        // date.
        return release_end_date;
    }

    /**
     * お知らせ公開終了日を設定する
     *
     * @param release_end_date お知らせ公開終了日
     */
    public void setReleaseEndDate(Calendar release_end_date) {
        this.release_end_date = release_end_date;
    }

    /**
     * お知らせ公開開始日を取得する
     * @return お知らせ公開開始日
     */
    public Calendar getReleaseFromDate() {
        // Parsed from the release_from_date key by CalendarUtil.getCalendar.
        return release_from_date;
    }

    /**
     * お知らせ公開開始日を設定する
     * @param release_from_date お知らせ公開開始日
     */
    public void setReleaseFromDate(Calendar release_from_date) {
        this.release_from_date = release_from_date;
    }

    /**
     * お知らせ発表対象区分を取得する
     * @return お知らせ発表対象区分
     */
    public String getReleaseTargetKbn() {
        return release_target_kbn;
    }

    /**
     * お知らせ発表対象区分を設定する
     * @param release_target_kbn お知らせ発表対象区分
     */
    public void setReleaseTargetKbn(String release_target_kbn) {
        this.release_target_kbn = release_target_kbn;
    }

    /**
     * お知らせ発表対象区分名を取得する
     * @return お知らせ発表対象区分名
     */
    public String getReleaseTargetKbnName() {
        return release_target_kbn_name;
    }

    /**
     * お知らせ発表対象区分名を設定する
     * @param release_target_kbn_name お知らせ発表対象区分名
     */
    public void setReleaseTargetKbnName(String release_target_kbn_name) {
        this.release_target_kbn_name = release_target_kbn_name;
    }

    /**
     * お知らせRSS連携可否を取得する
     * @return お知らせRSS連携可否
     */
    public Boolean isRssFlg() {
        // Parsed from the rss_flg text by StringUtil.parseBoolean.
        return rss_flg;
    }

    /**
     * お知らせRSS連携可否を設定する
     * @param rss_flg お知らせRSS連携可否
     */
    public void setRssFlg(Boolean rss_flg) {
        this.rss_flg = rss_flg;
    }

    /**
     * お知らせタイトルを取得する
     * @return お知らせタイトル
     */
    public String getTitle() {
        // Taken as text from the title key.
        return title;
    }

    /**
     * お知らせタイトルを設定する
     * @param title お知らせタイトル
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * URLを取得する
     * @return URL
     */
    public String getUrl() {
        // Taken from the url key as plain text, with no checking of its form.
        return url;
    }

    /**
     * URLを設定する
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 　プッシュ通知利用可否を取得する
     * @return プッシュ通知利用可否
     */
    public Boolean isUsePushFlg() {
        // Parsed from use_push_flg, which is read from its own key, separately from push_done_flg.
        return use_push_flg;
    }

    /**
     * 　プッシュ通知利用可否を設定する
     * @param use_push_flg プッシュ通知利用可否
     */
    public void setUsePushFlg(Boolean use_push_flg) {
        this.use_push_flg = use_push_flg;
    }

    /**
     * 　プッシュ通知済を取得する
     * @return プッシュ通知済
     */
    public Boolean isPushDoneFlg() {
        // Parsed from the push_done_flg key by StringUtil.parseBoolean.
        return push_done_flg;
    }

    /**
     * 　プッシュ通知済を設定する
     * @param push_done_flg プッシュ通知済
     */
    public void setPushDoneFlg(Boolean push_done_flg) {
        this.push_done_flg = push_done_flg;
    }

    /**
     * 　プッシュ通知予定日時を取得する
     * @return プッシュ通知予定日時
     */
    public Calendar getPushTime() {
        // Parsed from the push_time key by CalendarUtil.getCalendar.
        return push_time;
    }

    /**
     * 　プッシュ通知予定日時を設定する
     * @param push_time プッシュ通知予定日時
     */
    public void setPushTime(Calendar push_time) {
        this.push_time = push_time;
    }
}
