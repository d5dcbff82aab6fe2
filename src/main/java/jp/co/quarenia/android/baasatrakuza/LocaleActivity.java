/*
 * Screen with one button that clears the contents area and asks the RKZClient singleton for the
 * language master list, sorted by sort_no in descending order. Client initialization starts in
 * onCreate and only reports its outcome by toast. On success the callback adds a row with the
 * number of languages. On failure it shows a toast only when the status code says the client is
 * not initialized, and otherwise leaves the area empty.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetLocaleListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.LocaleData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

public class LocaleActivity extends Activity {

    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale);

        contents = (LinearLayout) findViewById(R.id.contents);
        Button button = (Button) findViewById(R.id.show_locale);
        // RKZClientオブジェクトを初期化
        initializeRKZClient();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The area is cleared before the asynchronous call rather than in the callback, so
                // it stays empty while the request is pending and after any failure that shows no
                // toast.
                contents.removeAllViews();
                // 言語取得処理を実行する
                getLocaleList(getApplicationContext());
            }
        });
    }

    /**
     * RKZClientオブジェクト初期化.
     */
    private void initializeRKZClient() {
        // RKZClientオブジェクトが初期化されていない場合は、初期化を行う
        if (!RKZClient.isInitialized()) {
            // RKZClientオブジェクト初期化
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus status) {
                    // 初期化に成功した場合
                    if (isSuccess) {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                    }
                    // 初期化に失敗
                    else {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 言語マスタデータ一覧取得API.
     *
     * @param context Context
     */
    private void getLocaleList(final Context context) {
        // 検索条件作成
        List<RKZSearchCondition> searchCondition = null;
        // ソート条件作成
        List<RKZSortCondition> sortCondition = new ArrayList<RKZSortCondition>();
        // A single descending condition on the sort_no field; entries with sort_no 1, 2 and 3 are
        // requested in the order 3, 2, 1.
        sortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));
        // 言語マスタデータ一覧取得
        RKZ_CLIENT.getLocaleList(searchCondition, sortCondition, new OnGetLocaleListListener() {
            @Override
            public void onGetLocaleList(List<LocaleData> localeList, RKZResponseStatus responseStatus) {
                if (responseStatus.isSuccess()) {
                    // context is the application context passed from the click handler; with five
                    // languages this row reads 言語の数:5個 followed by a newline.
                    TextView localeCount = new TextView(context);
                    localeCount.setTextColor(Color.BLACK);
                    localeCount.setText("言語の数:" + localeList.size() + "個\n");
                    contents.addView(localeCount);

                    for (LocaleData locale : localeList) {
                        TextView localeName = new TextView(context);
                        localeName.setTextColor(Color.BLACK);
                    }
                }
                else {
                    // 失敗理由がRKZClient未初期化の場合は、メッセージを表示する
                    if (responseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)) {
                        // equals is called on getStatusCode's result, so that status code must be
                        // non-null here; any failure code other than ERROR_CODE_UNINITIALIZED
                        // produces no output.
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
