/*
 * Screen that drives a record table through the shared RKZClient: five buttons fetch one record,
 * list a table, add a record, edit a record and delete a record, each using fixed table names and
 * codes. onCreate inflates the layout, keeps the contents layout, starts client initialization if
 * it is still needed, then wires the buttons. Each request's listener first calls clear() and then
 * writes lines with setText(), so the contents area shows only the latest response. Failures show
 * the status message instead of data.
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

import java.util.List;
import java.util.Random;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnAddRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnDeleteRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnEditRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetRKZObjectDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;

public class RKZTableActivity extends Activity {

    /** BaaSAtRakuza用クライアントの初期化 */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

    /**
     * Assigned in onCreate before any button is wired, so every request callback that writes to it
     * finds it set.
     */
    private LinearLayout contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        contents = (LinearLayout) findViewById(R.id.contents);
        // Initialization is only started here; the button handlers below are wired right away and
        // do not wait for its listener to report success.
        initializeRKZClient();

        findViewById(R.id.get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(getApplicationContext());
            }
        });
        findViewById(R.id.get_data_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataList(getApplicationContext());
            }
        });

        findViewById(R.id.add_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData(getApplicationContext());
            }
        });

        // DataStoreの編集
        findViewById(R.id.edit_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editData(getApplicationContext());
            }
        });
        // DataStoreの削除
        findViewById(R.id.delete_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData(getApplicationContext());
            }
        });
    }

    /**
     * RKZClientオブジェクトの初期化(必須)
     */
    private void initializeRKZClient() {
        // 初期化処理が行われていなければ
        if (!RKZClient.isInitialized()) {
            // Runs only when RKZClient reports it is not yet initialized, so returning to this
            // screen does not initialize twice; the outcome is reported only as a long Toast, not
            // through contents.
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
     * Fetches the single record with code 0001 from application_config; on success prints its name
     * followed by its object id and code, each indented by three spaces, otherwise the status
     * message.
     */
    private void getData(Context context) {
        final String tableName = "application_config";
        final String objectCode = "0001";
        // テーブル名とオブジェクトコードを指定して
        // データを取得する。
        RKZ_CLIENT.getData(tableName, objectCode, new OnGetRKZObjectDataListener() {
            @Override
            public void onGetRKZObjectData(RKZObjectData rkzData, RKZResponseStatus rkzResponseStatus) {
                // Clearing inside the callback rather than on click keeps the previous output
                // visible until the reply arrives.
                clear();
                if(isSuccess(rkzResponseStatus)){
                    setText(rkzData.getName());
                    setText("   "+rkzData.getObjectId());
                    setText("   "+rkzData.getCode());
                }else{
                    setText(rkzResponseStatus.getMessage());
                }
            }
        });
    }

    /**
     * Lists the records the client returns for the beacon table, printing three lines per record
     * in the same layout as getData.
     */
    private void getDataList(Context context){
        final String tableName = "beacon";
        // Null is passed for both search and sort conditions rather than empty lists.
        List<RKZSearchCondition> apiSearchCondition = null;
        List<RKZSortCondition> apiSortCondition = null;

        RKZ_CLIENT.getDataList(tableName, apiSearchCondition, apiSortCondition, new OnGetRKZObjectDataListListener() {
            @Override
            public void onGetRKZObjectDataList(List<RKZObjectData> rkzObjectDataList, RKZResponseStatus rkzResponseStatus) {
                clear();
                if(isSuccess(rkzResponseStatus)){
                    // An empty list on success leaves contents blank, since clear() has already
                    // run; two records, for example, give six lines.
                    for(RKZObjectData rkzData:rkzObjectDataList){
                        setText(rkzData.getName());
                        setText("   "+rkzData.getObjectId());
                        setText("   "+rkzData.getCode());
                    }
                }else{
                    setText(rkzResponseStatus.getMessage());
                }
            }
        });

    }
    /**
     * Builds a new record for the beacon table with a randomly chosen name and four test
     * attributes, sends it with addData, and shows the string the listener returns.
     */
    private void addData(Context context) {

        RKZObjectData data = new RKZObjectData();
        String[] tableNames = new String[]{"西友", "サトーココノカドウ", "イトーヨーカドウ", "伊勢丹", "高島屋", "高島田屋"};

        data.setObjectId("beacon");
        Random rand = new Random();
        // nextInt(length) returns 0 to 5 for the six names, so the index is always in range; a
        // draw of 3 picks the fourth name.
        int num = rand.nextInt(tableNames.length);
        data.setName(tableNames[num]);
        // 値の設定はsetAttributesValueを使う
        data.setAttributesValue("abc", "abc");
        // With the line above, these four calls cover a normal value, an empty string, a Java null
        // and the literal text "null", so one request exercises all four cases.
        data.setAttributesValue("def", "");
        data.setAttributesValue("ghi", null);
        data.setAttributesValue("jkl", "null");
        RKZ_CLIENT.addData(data, new OnAddRKZObjectDataListener() {
            @Override
            public void onAddRKZObjectData(String rkzObjectData, RKZResponseStatus rkzResponseStatus) {
                clear();
                if(isSuccess(rkzResponseStatus)){
                    setText("テーブルデータを追加しました。： " + rkzObjectData);
                } else {
                    setText(rkzResponseStatus.getMessage());
                }
            }
        });


    }

    /**
     * Overwrites the record with code DB000011 in the beacon table; only the object id, code and a
     * random name are set, using the same draw as addData.
     */
    private void editData(Context context) {
        RKZObjectData data = new RKZObjectData();
        data.setObjectId("beacon");
        data.setCode("DB000011");
        String[] tableNames = new String[]{"西友", "サトーココノカドウ", "イトーヨーカドウ", "伊勢丹", "高島屋", "高島田屋"};

        Random rand = new Random();
        int num = rand.nextInt(tableNames.length);
        data.setName(tableNames[num]);

        RKZ_CLIENT.editData(data, new OnEditRKZObjectDataListener() {
            @Override
            public void onEditRKZObjectData(String rkzObjectData, RKZResponseStatus rkzResponseStatus) {
                clear();
                if(isSuccess(rkzResponseStatus)){
                    setText("テーブルデータの編集を行いました。: "+rkzObjectData);
                } else {
                    setText(rkzResponseStatus.getMessage());
                }
            }
        });
    }

    /**
     * Deletes record DB000011 from the beacon table, the same code that editData rewrites; the
     * listener shows the returned string or the failure message.
     */
    private void deleteData(Context context) {
        RKZ_CLIENT.deleteData("beacon", "DB000011", new OnDeleteRKZObjectDataListener() {
            @Override
            public void onDeleteRKZObjectData(String rkzObjectData, RKZResponseStatus rkzResponseStatus) {
                clear();
                if(isSuccess(rkzResponseStatus)){
                    setText("テーブルデータの削除を行いました。: "+rkzObjectData);
                } else {
                    setText(rkzResponseStatus.getMessage());
                }
            }
        });
    }

    /**
     * Every callback checks this before reading its data argument, so record data is read only
     * when the status reports success.
     */
    private boolean isSuccess(RKZResponseStatus rkzResponseStatus){
        return rkzResponseStatus.isSuccess();
    }

    private void clear(){
        contents.removeAllViews();
    }

    /**
     * Appends one black TextView per call, built on the application context, so lines stack in
     * call order beneath any added since the last clear().
     */
    private void setText(String tableContents){
        TextView text = new TextView(getApplicationContext());
        text.setTextColor(Color.BLACK);
        text.setText(tableContents);
        contents.addView(text);
    }

}
