/*
 * Screen that shows beacon spot data from the shared RKZClient. One button lists all spots sorted
 * by sort_no descending, one lists the beacon detections recorded for Define.TEST_USER_ID, and one
 * records a new detection for that user. onCreate keeps the contents layout, starts client
 * initialization if it has not happened, and wires the three buttons. Unlike the listeners in the
 * table screen, each click handler empties contents before sending its request, and the listeners
 * only append TextViews.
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
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetDetectBeaconContactListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetSpotListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.Spot;

public class SpotActivity extends Activity {

    /** BaaSAtRakuza用クライアントの初期化 */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    /**
     * Holds the output lines; every click empties it first, so it shows only what the latest
     * request's listener appended.
     */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot);
        contents = (LinearLayout) findViewById(R.id.contents);
        final Button btn = (Button)findViewById(R.id.show_spot);
        // The handlers wired below can fire before the initialize listener reports;
        // getBeaconSpotList checks for the uninitialized status code to cover that case.
        initializeRKZClient();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing at click time means that if two requests are in flight, both replies
                // append to the same emptied area.
                contents.removeAllViews();
                getBeaconSpotList(getApplicationContext());
            }
        });
        // スポット検出ログの取得
        findViewById(R.id.get_detect_beacon_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contents.removeAllViews();
                getDetectBeaconContactList(getApplicationContext());
            }
        });
        findViewById(R.id.add_detect_beacon_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contents.removeAllViews();
                addDetectBeaconContact(getApplicationContext());
            }
        });
    }

    /**
     * RKZClientオブジェクトの初期化(必須)
     */
    private void initializeRKZClient() {
        // 初期化処理が行われていなければ
        if (!RKZClient.isInitialized()) {
            // Initialization is requested only if the client is not already initialized; success
            // or failure is reported as a long Toast.
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener(){
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus rkzResponseStatus) {
                    if(isSuccess){
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Requests the spots with a single descending sort on sort_no, then writes a count line and
     * four lines per spot; the context passed in is the application context from the click
     * handler.
     */
    private void getBeaconSpotList(final Context context) {

        List<RKZSearchCondition> apiSearchCondition = null;
        List<RKZSortCondition> apiSortCondition = new ArrayList<>();
        apiSortCondition.add(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"));
        RKZ_CLIENT.getSpotList(apiSearchCondition, apiSortCondition, new OnGetSpotListListener() {
            @Override
            public void onGetSpotList(List<Spot> rkzObjectDataList, RKZResponseStatus rkzResponseStatus) {
                if (rkzResponseStatus.isSuccess()) {
                    TextView text = new TextView(context);
                    text.setTextColor(Color.BLACK);
                    // The count line ends in a newline to set it apart from the first spot.
                    text.setText("スポットの数:"+rkzObjectDataList.size()+"個\n");
                    contents.addView(text);
                    for (Spot rkzObjectData : rkzObjectDataList) {
                        TextView beaconSpotName = new TextView(context);
                        TextView beaconId = new TextView(context);
                        TextView beaconRssi = new TextView(context);
                        TextView sortNo = new TextView(context);
                        beaconSpotName.setTextColor(Color.BLACK);
                        beaconId.setTextColor(Color.BLACK);
                        beaconRssi.setTextColor(Color.BLACK);
                        sortNo.setTextColor(Color.BLACK);
                        StringBuffer beaconList = new StringBuffer();
                        // Joins the beacon entries with commas and no trailing comma: for [A, B,
                        // C], indices 0 and 1 append "A," and "B," and index 2 appends "C", giving
                        // A,B,C; an empty list leaves the line as just beaconId:.
                        for (int i = 0; i < rkzObjectData.getBeacon().size(); i++) {
                            if (i != rkzObjectData.getBeacon().size()-1) {
                                beaconList.append(rkzObjectData.getBeacon().get(i) + ",");
                            } else {
                                beaconList.append(rkzObjectData.getBeacon().get(i));
                            }
                        }
                        beaconSpotName.setText("spotName:" + rkzObjectData.getName());
                        beaconId.setText("beaconId:" + beaconList.toString());
                        beaconRssi.setText("beaconRssi:" + rkzObjectData.getBeaconRangeForAndroid());
                        // The trailing newline on the sort_no line leaves a blank gap before the
                        // next spot's four lines.
                        sortNo.setText("sort_no : "+rkzObjectData.getSortNo() + "\n");
                        contents.addView(beaconSpotName);
                        contents.addView(beaconId);
                        contents.addView(beaconRssi);
                        contents.addView(sortNo);
                    }
                } else if(rkzResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)){
                    Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Fetches detections for Define.TEST_USER_ID with null search and sort conditions and writes
     * one line per detection with its beacon id and rssi.
     */
    private void getDetectBeaconContactList(final Context context) {
        List<RKZSearchCondition> condition = null;
        List<RKZSortCondition> sort = null;
        // ユーザIDに基づいて検出したビーコンの履歴を取得
        RKZ_CLIENT.getDetectBeaconContact(Define.TEST_USER_ID, condition, sort, new OnGetDetectBeaconContactListener() {
            @Override
            public void onGetDetectBeaconContact(List<BeaconDetectContact> contactList,
                                                 RKZResponseStatus rkzResponseStatus) {
                // The count line is added before the status check, so it appears on failure too
                // and needs contactList to be non-null in both cases.
                TextView text = new TextView(context);
                text.setTextColor(Color.BLACK);
                text.setText("検知コンタクトの数:"+contactList.size()+"個\n");
                contents.addView(text);
                if (rkzResponseStatus.isSuccess()) {
                    for (BeaconDetectContact bc : contactList) {
                        // Each entry gets a fresh TextView, because adding a view that already has
                        // a parent throws, so the header view cannot be reused.
                        text = new TextView(getApplicationContext());
                        text.setText("ビーコンID:" + bc.getBeaconId() +
                                ", 電波強度:" + bc.getRssi() + " rssi");
                        text.setTextColor(Color.BLACK);
                        contents.addView(text);
                    }
                } else {
                    // On failure the status message follows the count line.
                    text = new TextView(getApplicationContext());
                    text.setText(rkzResponseStatus.getMessage());
                    text.setTextColor(Color.BLACK);
                    contents.addView(text);
                }
            }
        });
    }

    /**
     * Records one detection for Define.TEST_USER_ID with two fixed codes, the value -58 parsed
     * from a string, the current time from Calendar.getInstance() and a fixed label, then shows
     * the returned contact id or the failure message.
     */
    private void addDetectBeaconContact(final Context context) {
        RKZ_CLIENT.addDetectBeaconContact(
                Define.TEST_USER_ID,
                "DB000009",
                "0001",
                Integer.valueOf("-58"),
                Calendar.getInstance(),
                "検知コンタクト",
                new OnAddDetectBeaconContactListener() {
                     @Override
                    public void onAddDetectBeaconContact(String contactId,
                                                 RKZResponseStatus rkzResponseStatus) {
                         // Both branches set text and color on the same TextView and add it once,
                         // so exactly one line is appended per reply.
                         TextView text = new TextView(context);
                         if (rkzResponseStatus.isSuccess()) {
                            text.setText("検知コンタクトを登録しました。: " + contactId);
                            text.setTextColor(Color.BLACK);
                            contents.addView(text);
                        } else {
                            text.setText(rkzResponseStatus.getMessage());
                            text.setTextColor(Color.BLACK);
                            contents.addView(text);
                        }
                    }
                });
    }
}
