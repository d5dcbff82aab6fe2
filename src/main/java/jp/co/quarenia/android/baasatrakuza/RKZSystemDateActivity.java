/*
 * Sample screen that fetches the server system date. The button starts getSystemDate, and the
 * callback replaces whatever contents shows with either the formatted date or the error message.
 * Initialization of the shared client runs in onCreate only when the client is not yet
 * initialized.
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

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSystemDateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.util.CalendarUtil;

/**
 * RKZClient ラクザシステム日付取得サンプル
 *
 */
public class RKZSystemDateActivity extends Activity {

    /**
     * RKZClientオブジェクト
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

    /**
     * コンテンツエリアのViewGroup
     */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_date);

        contents = (LinearLayout) findViewById(R.id.contents);

        // RKZClientオブジェクトの初期化
        initializeRKZClient();

        // Unlike the other sample screens, this click handler does not clear contents. Clearing
        // happens in the callback, so the previous result stays visible until the new response
        // arrives.
        findViewById(R.id.get_system_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ラクザシステム日時取得処理実行
                getSystemDate(getApplicationContext());
            }
        });
    }

    /**
     * RKZClientの初期化
     */
    private void initializeRKZClient(){

        // 未初期化の場合に初期化を行う
        if (!RKZClient.isInitialized()) {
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

    private void getSystemDate(Context context){
        // ラクザシステム日時取得を行う
        RKZ_CLIENT.getSystemDate(new OnGetSystemDateListener() {
            @Override
            public void onGetSystemDateListener(Calendar rakuzaSystemDate, RKZResponseStatus responseStatus) {

                // コンテンツ部クリア
                clear();

                if(responseStatus.isSuccess()){
                    // テキスト表示
                    addTextView(CalendarUtil.getSecondText(rakuzaSystemDate));
                } else {
                    // エラーコードメッセージ表示
                    addTextView(responseStatus.getMessage());
                }
            }
        });
    }

    private void clear(){
        contents.removeAllViews();
    }

    private void addTextView(String text){
        // Uses the application context, like the other samples. The view is appended to contents,
        // and clear running first keeps one result on screen.
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        contents.addView(textView);
    }

}
