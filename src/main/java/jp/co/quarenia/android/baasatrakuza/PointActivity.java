/*
 * Sample screen for customer points. One button shows the current balance of Define.TEST_USER_ID,
 * and two others call addPoint with +1 or -1 to grant or spend a point. Every button clears
 * contentsLayout before its request, and each callback appends a single TextView built by
 * createTextView. Client initialization starts at the end of onCreate, after the buttons are
 * wired, and only if the shared client reports it is not initialized.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetPointListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.Point;

/**
 * RKZClient ポイント関連のサンプル
 *
 */
public class PointActivity extends Activity {

    /**
     * RKZClientオブジェクト
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

    /**
     * 動作確認用のLinearLayout
     */
    private LinearLayout contentsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);


        contentsLayout = (LinearLayout) findViewById(R.id.contents);
        Button showPoint = (Button)findViewById(R.id.show_point);
        Button addPoint = (Button)findViewById(R.id.add_point);
        Button usePoint = (Button)findViewById(R.id.use_point);

        showPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentsLayout.removeAllViews();
                getPoint();
            }
        });
        addPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentsLayout.removeAllViews();
                addPoint(1);
            }
        });
        usePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentsLayout.removeAllViews();
                // Spending a point is the same addPoint server call with a negative amount, here
                // -1.
                addPoint(-1);
            }
        });

        // Initialization starts after the listeners are set, and the click handlers do not wait
        // for it. getPoint reports an uninitialized client with a toast instead of a view.
        initializeRKZClient();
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

    /**
     * ポイントの取得
     */
    private void getPoint(){
        RKZ_CLIENT.getPoint(Define.TEST_USER_ID, new OnGetPointListener() {
            // Three outcomes: success shows the balance; the
            // RKZResponseStatus.ERROR_CODE_UNINITIALIZED status code shows a toast and adds
            // nothing to the layout; any other failure appends the message.
            @Override
            public void onGetPoint(Point point, RKZResponseStatus responseStatus) {
                // ポイント取得処理成功時
                if(responseStatus.isSuccess()){
                    StringBuilder builder = new StringBuilder();
                    builder.append("顧客のポイント情報を取得しました。\n");
                    builder.append("現在のポイントは");
                    builder.append(point.getPoint());
                    builder.append("です。");
                    contentsLayout.addView(createTextView(builder.toString()));
                }
                // RKZClient未初期化によるポイント取得処理失敗時
                else if(responseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
                    Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
                }
                // その他のエラーハンドリング処理
                else{
                    contentsLayout.addView(createTextView(responseStatus.getMessage()));
                }
            }
        });

    }

    /**
     * ポイントの付与もしくは利用
     *
     * @param pointNum
     */
    private void addPoint(final int pointNum){
        // The change is timestamped with Calendar.getInstance(), the device clock at click time.
        // The callback receives the resulting Point through an OnGetPointListener.
        RKZ_CLIENT.addPoint(Define.TEST_USER_ID, pointNum, Calendar.getInstance(), new OnGetPointListener() {
            @Override
            public void onGetPoint(Point point, RKZResponseStatus responseStatus) {
                if(responseStatus.isSuccess()){
                    // ポイントの加算
                    StringBuilder builder = new StringBuilder();
                    builder.append("顧客");
                    // The sign of pointNum picks the wording. For example, 1 gives
                    // 顧客に1ポイント加算しました。, and -1 gives 顧客のポイントを1ポイント使用しました。 through Math.abs. A value
                    // of 0 matches neither branch, leaving only 顧客 before the balance line.
                    if (pointNum > 0) {
                        builder.append("に");
                        builder.append(pointNum);
                        builder.append("ポイント加算しました。");
                    }
                    // ポイントの利用
                    else if (pointNum < 0) {
                        builder.append("のポイントを");
                        builder.append(Math.abs(pointNum));
                        builder.append("ポイント使用しました。");
                    }

                    builder.append("\n現在のポイントは");
                    builder.append(point.getPoint());
                    builder.append("です。");

                    contentsLayout.addView(createTextView(builder.toString()));
                }else{
                    // Unlike getPoint, every failure here, an uninitialized client included, shows
                    // its message in the layout rather than as a toast.
                    contentsLayout.addView(createTextView(responseStatus.getMessage()));
                }
            }
        });
    }

    /**
     * 表示用TextViewの生成
     *
     * @param text 出力文字列
     * @return 生成したTextViewオブジェクト
     */
    private TextView createTextView(String text){
        // Built on the application context, not the activity; the caller adds the returned view to
        // contentsLayout.
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        return textView;
    }

}
