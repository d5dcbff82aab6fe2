/*
 * Shows a screen whose two buttons each fetch a list from the RKZClient backend and render it as
 * black TextViews in one LinearLayout. onCreate binds the views, requests client initialization
 * when the class reports it is not initialized, and wires each button to clear the layout and
 * start its request. Each result listener clears the layout again, then writes either a count line
 * followed by lines for each item, or a single error line with the status code and message. The
 * contents layout is the only state both requests share.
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

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetBeaconSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

/**
 * Beacon取得のサンプルをまとめたクラスです。
 */
public class BeaconActivity extends Activity {

    /** RKZClient */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    /** コンテンツをセットするLayout */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon);

        // contents must be assigned before either button can be pressed, because both the click
        // handlers and the callbacks clear and fill it.
        contents=(LinearLayout)findViewById(R.id.contents);
        Button         showBeaconButton     = (Button) findViewById(R.id.show_beacon);
        Button         showBeaconSpotButton = (Button) findViewById(R.id.show_beacon_spot);

        // Initialization is only requested here. The button handlers below do not wait for it to
        // finish before sending their requests.
        initializeRKZClient();

        showBeaconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing at click time empties the screen while the request is pending, so
                // earlier results do not stay visible until the reply arrives.
                contents.removeAllViews();
                getBeaconList();
            }
        });

        showBeaconSpotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                contents.removeAllViews();
                getBeaconSpotList();
            }
        });
    }

    /**
     * RKZClientを初期化する
     */
    private void initializeRKZClient() {
        // When the client already reports that it is initialized, initialize is skipped entirely
        // and no toast is shown.
        if (!RKZClient.isInitialized()) {
            // テナントキーを引数にして初期化されます。
            RKZ_CLIENT.initialize(
                getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                    @Override
                    public void onInitialize(final boolean result, final RKZResponseStatus responseStatus) {
                        // Only the boolean result chooses the toast. responseStatus is not read,
                        // so the reason for a failure is not displayed.
                        if (result) {
                            // RKZClient初期化成功
                            Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                        } else {
                            // RKZClient初期化失敗
                            Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            );
        }
    }

    /**
     * ビーコン取得API(getBeaconList) を利用し、設定済みビーコンを取得して表示します。
     */
    private void getBeaconList(){
        // 検索・ソート条件を定義
        List<RKZSearchCondition> searchConditions = new ArrayList<>();
        List<RKZSortCondition> sortConditions = new ArrayList<>();
        // searchValues carries the lower bound first and the upper bound second for the range
        // condition built below.
        List<String> searchValues = new ArrayList<>();
        // 例:コードの範囲でDB000001 ~ DB000003のビーコンを取得
        searchValues.add("DB000001");
        searchValues.add("DB000003");
        // The request sends a single condition on the "code" field, with both bounds taken from
        // searchValues in order.
        searchConditions.add(new RKZSearchCondition(RKZSearchCondition.BETWEEN_INCLUDE, "code", searchValues));
        // 例:名前でソート
        sortConditions.add(new RKZSortCondition(RKZSortCondition.DESC, "name"));

        // The callback arrives after the request completes and clears the layout again, so if both
        // buttons are pressed quickly, only the later reply stays.
        RKZ_CLIENT.getBeaconList(searchConditions, sortConditions, new OnGetBeaconListListener() {
            @Override
            public void onGetBeaconList(final List<Beacon> beaconArrayList, final RKZResponseStatus responseStatus) {
                contents.removeAllViews();

                // ビーコン取得の結果を取得し、画面上にビーコンの数、ビーコン名、ビーコン種別を表示します。
                if (responseStatus.isSuccess()) {
                    // beaconArrayList is dereferenced only in this success branch. For example,
                    // three beacons produce a header containing 3, and its trailing newline leaves
                    // a gap before the first entry.
                    TextView text = new TextView(getApplicationContext());
                    text.setTextColor(Color.BLACK);
                    text.setText("ビーコンの数:" + beaconArrayList.size() + "個\n");
                    contents.addView(text);
                    // Each beacon adds two views in order. The first shows beacon.getName() under
                    // the label beaconId, and the second shows the type code, whose trailing
                    // newline separates one entry from the next.
                    for (Beacon beacon : beaconArrayList) {
                        TextView textView1 = new TextView(getApplicationContext());
                        TextView textView2 = new TextView(getApplicationContext());
                        textView1.setTextColor(Color.BLACK);
                        textView2.setTextColor(Color.BLACK);
                        textView1.setText("beaconId:" + beacon.getName());
                        textView2.setText("beaconType:" + beacon.getBeaconTypeCd() + "\n");
                        contents.addView(textView1);
                        contents.addView(textView2);
                    }
                } else {
                    // On failure the list is never read. The status code and message are placed in
                    // one TextView on two lines.
                    TextView text = new TextView(getApplicationContext());
                    text.setTextColor(Color.BLACK);
                    text.setText("エラーコード:" + responseStatus.getStatusCode());
                    text.append("\nメッセージ　:" + responseStatus.getMessage());
                    contents.addView(text);
                }
            }
        });
    }

    /**
     * ビーコンスポット取得API(getBeaconSpotList) を利用し、設定済みビーコンスポットを取得して表示します。
     */
    private void getBeaconSpotList(){
        // 検索・ソート条件を指定せずに取得します。
        RKZ_CLIENT.getBeaconSpotList(null, null, new OnGetBeaconSpotListListener() {
            // The call above passes null for both the search and the sort conditions, so no filter
            // or ordering is supplied for the spot list.
            @Override
            public void onGetBeaconSpotList(final List<BeaconSpot> beaconSpotArrayList, final RKZResponseStatus responseStatus) {
                contents.removeAllViews();

                // ビーコンスポット取得の結果を取得し、画面上にビーコンスポットの数、設置ビーコンのコードを表示します。
                if (responseStatus.isSuccess()) {
                    TextView text = new TextView(getApplicationContext());
                    text.setTextColor(Color.BLACK);
                    text.setText("ビーコンスポットの数:" + beaconSpotArrayList.size() + "個\n");
                    contents.addView(text);
                    // Each spot adds two views, but only the first receives text. The second is
                    // added empty and acts as a spacer between entries.
                    for (BeaconSpot beaconSpot : beaconSpotArrayList) {
                        TextView textView1 = new TextView(getApplicationContext());
                        TextView textView2 = new TextView(getApplicationContext());
                        textView1.setTextColor(Color.BLACK);
                        textView2.setTextColor(Color.BLACK);
                        // Codes are appended with no separator. For example, a spot with codes
                        // "A1" and "B2" is shown as "A1B2". An empty code list leaves only the
                        // label.
                        StringBuilder beaconCodes = new StringBuilder();
                        for (String beaconCode : beaconSpot.getBeaconCode()) {
                            beaconCodes.append(beaconCode);
                        }
                        textView1.setText("beaconId:" + beaconCodes);
                        contents.addView(textView1);
                        contents.addView(textView2);
                    }
                } else {
                    // The failure output matches getBeaconList: the status code and message go
                    // into one TextView on two lines.
                    TextView text = new TextView(getApplicationContext());
                    text.setTextColor(Color.BLACK);
                    text.setText("エラーコード:" + responseStatus.getStatusCode());
                    text.append("\nメッセージ　:" + responseStatus.getMessage());
                    contents.addView(text);
                }
            }
        });
    }
}
