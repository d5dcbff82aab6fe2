/*
 * Shows the mobile application's name and Android version, fetched from the RKZClient backend. On
 * start, onCreate binds the two text views, asks for client initialization only when the class
 * reports it is not initialized, and wires the button to the settings request. The result listener
 * chooses what to show from the response status: it fills both text views on success, or shows a
 * toast for an uninitialized client or a connection error.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetApplicationSettingDataListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.model.ApplicationConfig;

public class ApplicationActivity extends Activity {

    /**
     * The client is fetched once per activity instance. The initialization check in
     * checkInitializeRKZClient uses the static isInitialized, not this field.
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    TextView appName;
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);

        Button         showApplication = (Button) findViewById(R.id.show_application);
                       // appName and version are fields rather than locals so that the listener in
                       // getApplicationSettingData can write to them after onCreate has returned.
                       appName         = (TextView)findViewById(R.id.app_name);
                       version         = (TextView)findViewById(R.id.version);

        // RKZClientを初期化
        checkInitializeRKZClient();

        showApplication.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click handler does not check whether initialization has finished. An early
                // press is reported through the uninitialized status branch in the listener.
                getApplicationSettingData();
            }
        });
    }

    /**
     * RKZClientを初期化する
     */
    private void checkInitializeRKZClient() {
        // When the class already reports that it is initialized, no initialize call is made and no
        // toast appears.
        if (!RKZClient.isInitialized()) {
            // テナントキーを引数にして初期化されます。
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus rkzResponseStatus) {

                    // Only the boolean decides which toast is shown. The response status passed in
                    // is not read, so the reason for a failure is not displayed.
                    if (isSuccess) {
                        // RKZClient初期化成功
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                    } else {
                        // RKZClient初期化失敗
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private void getApplicationSettingData(){
        // 設定情報取得API(getApplicationSettingData) を利用し、モバイルアプリケーションの設定を取得できます。
        RKZ_CLIENT.getApplicationSettingData(new OnGetApplicationSettingDataListener() {
            @Override
            public void onGetApplicationSettingData(ApplicationConfig appConfig, RKZResponseStatus rkzResponseStatus) {

                // appConfig is read only on success. A failure whose status code is neither the
                // uninitialized code, "404", nor the HTTP error code matches no branch, and the
                // screen stays unchanged.
                if (rkzResponseStatus.isSuccess()) {
                    appName.setText("appName:" + appConfig.getName());
                    version.setText("version:" + appConfig.getVersionAndroid());
                } else if (rkzResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_UNINITIALIZED)) {
                    // RKZClient初期化されていない場合
                    Toast.makeText(getApplicationContext(), "RKZClientオブジェクトが初期化されていません。", Toast.LENGTH_LONG).show();
                } else if (rkzResponseStatus.getStatusCode().equals("404") ||
                        rkzResponseStatus.getStatusCode().equals(RKZResponseStatus.ERROR_CODE_HTTP)) {
                    // 接続エラーの場合
                    Toast.makeText(getApplicationContext(), "サーバが見つかりません。", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
