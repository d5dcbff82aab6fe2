/*
 * Sample screen for the RKZClient news calls. Each of six buttons clears the shared contents
 * layout and starts one request. Each result callback then appends TextViews to that layout,
 * showing either the returned data or an error view built by addErrorCodeView. onCreate starts
 * initialization of the shared client before it wires the buttons, and the buttons do not wait for
 * that result. All requests use the fixed news ID "5", the limit 5 and Define.TEST_USER_ID.
 * Registering a read history chains two calls: the server system date is fetched first and is then
 * passed in as the read time.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetReleasedNewsListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistNewsReadHistoryListener;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

/**
 * RKZClient ニュース関連のサンプル
 *
 */
public class NewsActivity extends Activity {

    /**
     * RKZClientオブジェクト
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

    /**
     * テスト用ニュースID
     */
    private final String TEST_NEWS_ID = "5";

    /**
     * テスト用ニュース取得数
     */
    private final Integer TEST_LIMIT = 5;

    /**
     * コンテンツエリアのViewGroup
     */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // contents must be assigned before any click handler or callback runs, because every
        // display path in this class appends to it.
        contents = (LinearLayout) findViewById(R.id.contents);

        // RKZClientオブジェクトの初期化
        initializeRKZClient();

        // Each handler clears contents first, so the layout shows only the latest request's
        // output. The application context is passed on, so the result TextViews are built from it
        // rather than from the activity.
        findViewById(R.id.show_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // ニュース情報取得処理実行
                getNews(getApplicationContext());
            }
        });

        // The released-news list is a separate API call from the full list below, though both send
        // the same limit and null conditions.
        findViewById(R.id.show_released_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // 公開済みニュース情報リスト取得処理実行
                getReleasedNews(getApplicationContext());
            }
        });

        findViewById(R.id.show_news_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // ニュース情報リスト取得処理実行
                getNewsList(getApplicationContext());
            }
        });

        findViewById(R.id.show_news_read_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // ユーザーごとのニュース毎の既読情報取得処理実行
                getNewsReadHistory(getApplicationContext());
            }
        });

        findViewById(R.id.show_news_read_history_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // ユーザーの全ニュース既読情報リスト取得処理
                getNewsReadHistoryList(getApplicationContext());
            }
        });

        // Unlike the other buttons, this one leads to two server calls in sequence, date first and
        // registration second.
        findViewById(R.id.regist_news_read_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // コンテンツ部クリア
                contents.removeAllViews();
                // ニュース既読情報登録処理
                registNewsReadHistory(getApplicationContext());
            }
        });
    }

    /**
     * RKZClientの初期化
     */
    private void initializeRKZClient() {

        // 未初期化の場合に初期化を行う
        if (!RKZClient.isInitialized()) {
            // The guard uses the static RKZClient.isInitialized, so a shared client that is
            // already set up is not initialized again and no toast appears.
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus responseStatus) {
                    //　RKZClientオブジェクトの初期化が成功または失敗の結果としてトーストを表示
                    if (isSuccess) {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * ニュース情報取得処理
     * @param context
     */
    private void getNews(final Context context) {

        // 取得ニュースID
        String newsId = TEST_NEWS_ID;

        // RKZC API実行
        RKZ_CLIENT.getNews(newsId, new OnGetNewsListener() {
            @Override
            public void onGetNews(News news, RKZResponseStatus responseStatus) {
                // On success, news is read without a null check, so a News is expected whenever
                // isSuccess is true.
                if (responseStatus.isSuccess()) {
                    // 取得ニュースタイトル、ニュースの中身を表示
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.BLACK);
                    textView.setText("ニュースタイトル:" + news.getTitle() + "\nニュースの内容:" + news.getDescription());
                    contents.addView(textView);
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);

                }
            }
        });
    }

    /**
     * ニュース情報リスト取得処理
     * @param context
     */
    private void getNewsList(final Context context) {
        // 取得件数
        Integer limit = TEST_LIMIT;
        // ソート条件
        List<RKZSortCondition> sortConditions = null;
        // 検索条件
        List<RKZSearchCondition> searchConditions = null;

        // RKZC API実行
        RKZ_CLIENT.getNewsList(limit, searchConditions, sortConditions, new OnGetNewsListListener() {
            // Null sort and search lists request up to TEST_LIMIT (5) items with no filter or
            // explicit order. The count line shows newsList.size(), the size of the returned list.
            @Override
            public void onGetNewsList(List<News> newsList, RKZResponseStatus responseStatus) {
                if (responseStatus.isSuccess()) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.BLACK);
                    textView.setText("すべてのニュース件数:" + newsList.size() + "件\n");
                    contents.addView(textView);
                    // 取得したニュース情報リストをループして表示
                    for (News news : newsList) {
                        // One TextView is created per item and appended in the order the list is
                        // returned, after the count line.
                        TextView textV = new TextView(context);
                        textV.setTextColor(Color.BLACK);
                        textV.setText("ニュースID：" + news.getNewsId() + "\ntitle:" + news.getTitle());
                        contents.addView(textV);
                    }
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);
                }
            }
        });
    }

    /**
     * ニュース情報リスト（公開済み）取得処理
     * @param context
     */
    private void getReleasedNews(final Context context) {
        // 取得件数
        Integer limit = TEST_LIMIT;
        // ソート条件
        List<RKZSortCondition> sortConditions = null;
        // 検索条件
        List<RKZSearchCondition> searchConditions = null;

        // RKZC API実行
        RKZ_CLIENT.getReleasedNewsList(limit, searchConditions, sortConditions, new OnGetReleasedNewsListListener() {
            // Same limit of 5 and null conditions as getNewsList, but sent through
            // getReleasedNewsList.
            @Override
            public void onGetReleasedNewsListListener(List<News> newsList, RKZResponseStatus responseStatus) {
                // The count header is appended before the status is checked, so on success it
                // comes first and the item views follow it.
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                textView.setText("公開されているニュース件数:" + newsList.size() + "件\n");
                contents.addView(textView);
                if (responseStatus.isSuccess()) {
                    // 取得したニュース情報リストをループして表示
                    for (News news : newsList) {
                        TextView textV = new TextView(context);
                        textV.setTextColor(Color.BLACK);
                        textV.setText("ニュースID：" + news.getNewsId() + "\ntitle:" + news.getTitle());
                        contents.addView(textV);
                    }
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);
                }
            }
        });
    }

    /**
     * ユーザーごとのニュース既読情報取得処理
     * @param context
     */
    private void getNewsReadHistory(final Context context) {

        // 取得ニュースID
        String newsId = TEST_NEWS_ID;

        // 取得ユーザーID
        String userId = Define.TEST_USER_ID;

        // RKZC API実行
        RKZ_CLIENT.getNewsReadHistory(newsId, userId, new OnGetNewsReadHistoryListener() {
            // newsId and userId together pick a single read record; the success branch displays
            // only its read date.
            @Override
            public void onGetNewsReadHistory(NewsReadHistory newsReadHistory, RKZResponseStatus responseStatus) {
                if (responseStatus.isSuccess()) {
                    // ユーザーの既読情報表示
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.BLACK);
                    // The ID shown is TEST_NEWS_ID, the value that was requested, not one read
                    // back from newsReadHistory; the date is formatted by
                    // CalendarUtil.getMinuteText.
                    textView.setText("ニュースID:" + TEST_NEWS_ID + "\n既読日時：" + CalendarUtil.getMinuteText(newsReadHistory.getReadDate()));
                    contents.addView(textView);
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);
                }
            }
        });
    }

    /**
     * ユーザーの全ニュース既読情報リスト取得処理
     * @param context
     */
    private void getNewsReadHistoryList(final Context context) {

        // 取得ユーザーID
        String userId = Define.TEST_USER_ID;

        // RKZC API実行
        RKZ_CLIENT.getNewsReadHistoryList(userId, new OnGetNewsReadHistoryListListener() {
            @Override
            public void onGetNewsReadHistoryList(List<NewsReadHistory> newsReadHistories, RKZResponseStatus responseStatus) {
                // Unlike getNewsReadHistory, each row here takes its news ID from the returned
                // record itself.
                if (responseStatus.isSuccess()) {
                    // ユーザーの既読データ総数を表示
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.BLACK);
                    textView.setText("全ニュース既読情報数:" + newsReadHistories.size());
                    contents.addView(textView);
                    // ユーザーの既読情報リストをループ
                    for (NewsReadHistory newsReadHistory : newsReadHistories) {
                        // ユーザーの既読情報リスト表示
                        textView = new TextView(context);
                        // textView is reassigned to a fresh TextView on each pass, and the
                        // previous one stays in contents. For example, three records give four
                        // views: the total line plus one per record.
                        textView.setTextColor(Color.BLACK);
                        textView.setText("ニュースID:" + newsReadHistory.getNewsId() + "\n既読日時：" + CalendarUtil.getMinuteText(newsReadHistory.getReadDate()));
                        contents.addView(textView);
                    }
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);
                }
            }
        });
    }

    /**
     * ユーザーの既読情報登録処理
     * @param context
     */
    private void registNewsReadHistory(final Context context) {

        // RKZC API実行
        RKZ_CLIENT.getSystemDate(new OnGetSystemDateListener() {
            // The server system date is fetched first and used as the read time, so the record is
            // stamped with server time rather than the device clock.
            @Override
            public void onGetSystemDateListener(Calendar rakuzaSystemDate, RKZResponseStatus responseStatus) {
                // Registration is started only inside this success branch; if fetching the date
                // fails, that error is shown and nothing is registered.
                if (responseStatus.isSuccess()) {
                    // 取得ニュースID
                    final String newsId = TEST_NEWS_ID;
                    // 取得ユーザーID
                    final String userId = Define.TEST_USER_ID;

                    // RKZC API実行
                    RKZ_CLIENT.registNewsReadHistory(newsId, userId, rakuzaSystemDate, new OnRegistNewsReadHistoryListener() {
                        // The inner responseStatus shadows the outer one, so the check and the
                        // error view below refer to the registration result, not the date fetch.
                        @Override
                        public void onRegistNewsReadHistory(String statusCode, RKZResponseStatus responseStatus) {
                            if (responseStatus.isSuccess()) {
                                // データを追加しましたを表示
                                TextView textView = new TextView(context);
                                textView.setTextColor(Color.BLACK);
                                textView.setText("データを追加しました");
                                contents.addView(textView);
                            } else {
                                // エラーコードメッセージ表示
                                addErrorCodeView(context, responseStatus);
                            }
                        }
                    });
                } else {
                    // エラーコードメッセージ表示
                    addErrorCodeView(context, responseStatus);
                }
            }
        });
    }

    /**
     * Appends one TextView with the status code and message. Every failure branch in this class
     * ends here, and it adds to whatever contents already holds.
     */
    private void addErrorCodeView(Context context, RKZResponseStatus responseStatus){
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText("エラーが発生しました。\nエラーコード：" + responseStatus.getStatusCode() + "\nメッセージ：" + responseStatus.getMessage());
        contents.addView(textView);
    }

}
