/*
 * Screen that runs a BLUETUS receiver service through the RKZClient singleton and logs the
 * service's events as text rows. onCreate wires three buttons to start, mode toggle and stop,
 * makes sure the client is initialized, then calls init. init fetches the service client, sets its
 * timings and registers two listeners: foreground and background both search for 1000 ms, but wait
 * 500 ms versus 3000 ms, with caps of 20 versus 50 searches. The mode toggle flips the client's
 * foreground flag, then relabels its button from what isForeground reports afterwards. Every
 * button handler and onPause share the service client field and skip their call while it is null.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.client.BluetusServiceClient;
import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnChangeBluetusServiceStateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnInitializeListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceivedBluetusListener;
import jp.co.quarenia.android.baasatrakuza.model.Bluetus;

public class BluetusReceiverActivity extends Activity {

    /**
     * Each screen gets the client from getInstance, so an initialization done on any screen makes
     * isInitialized true here and skips checkInitializeRKZClient's work.
     */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();

    // ボタン
    private Button startSearchButton;
    /**
     * Only changeMode rewrites this button's label, so the layout's initial text stays until the
     * first toggle.
     */
    private Button changeModeButton;
    private Button stopSearchButton;
    // 表示エリア
    private LinearLayout contentsLayout;
    // BluetusReceiverサービスクライアント
    private BluetusServiceClient bluetusServiceClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetus_receiver);

        // コンポーネントを取得
        startSearchButton = (Button)findViewById(R.id.start_search);
        changeModeButton = (Button)findViewById(R.id.change_mode);
        stopSearchButton = (Button)findViewById(R.id.stop_search);
        contentsLayout = (LinearLayout)findViewById(R.id.contents);

        // RKZClientオブジェクトが初期化されていない場合は、初期化を行う
        checkInitializeRKZClient();

        // 開始ボタンを押下した場合は、Bluetus検知を開始する
        startSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startSearch();
            }
        });

        // モード切替ボタンを押下した場合は、モードを切り替える
        changeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                changeMode();
            }
        });

        // 終了ボタンを押下した場合は、Bluetus検知を終了する
        stopSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                stopSearch();
            }
        });

        // 初期化
        init();
    }

    /**
     * The search stops whenever the screen leaves the foreground, and nothing in this activity
     * starts it again on return, so a new search needs another press of the start button.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Bluetus検知停止
        stopSearch();
    }

    /**
     * RKZClientオブジェクト初期化チェック.
     */
    private void checkInitializeRKZClient() {
        // RKZClientオブジェクトが初期化されていない場合は、初期化を行う
        if(!RKZClient.isInitialized()) {
            // RKZClientオブジェクト初期化
            RKZ_CLIENT.initialize(getApplicationContext(), Define.TEST_TENANT_KEY, new OnInitializeListener() {
                // Runs after onCreate has already called init once, so a success calls init a
                // second time: the field gets the client returned now, and the timings and both
                // listeners are set again on it.
                @Override
                public void onInitialize(boolean isSuccess, RKZResponseStatus status) {
                    // 初期化に成功した場合、Bluetus検知可能
                    if(isSuccess) {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に成功", Toast.LENGTH_LONG).show();
                        // 初期化を行う
                        init();
                    }
                    // RKZClientオブジェクト初期化に失敗
                    else {
                        Toast.makeText(getApplicationContext(), "RKZClientオブジェクトの初期化に失敗", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 初期化.
     */
    private void init() {

        // RKZClientオブジェクトからBluetusReceiverサービスクライアントを取得
        bluetusServiceClient = RKZ_CLIENT.getBluetusServiceClient();

        // BluetusReceiverサービスの初期化を行う
        bluetusServiceClient.init(getApplicationContext()
                // Bluetooth有効以外の場合
                , new Runnable() {
                    // Passed as the case where Bluetooth is present but switched off: it only
                    // launches the system enable request, and because startActivity is used rather
                    // than startActivityForResult, the user's answer is not seen here.
                    @Override
                    public void run() {
                        // Bluetoothを有効にするダイアログを表示する
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivity(intent);
                    }
                }
                // Bluetooth未対応の場合
                , new Runnable() {
                    // Passed as the case where the device has no Bluetooth: only a long toast is
                    // shown, and no search settings are changed.
                    @Override
                    public void run() {
                        // メッセージを表示する
                        Toast.makeText(getApplicationContext(), "この端末は、Bluetoothに対応していないため\nBLUETUSのデータ受信ができません", Toast.LENGTH_LONG).show();
                    }
                });

        // フォアグランドの場合のBluetus検知時間(ミリ秒)設定
        bluetusServiceClient.setSearchTimeMillisForForeground(1000);

        // バックグランドの場合のBluetus検知時間(ミリ秒)設定
        bluetusServiceClient.setSearchTimeMillisForBackground(1000);

        // フォアグランドの場合のBluetus検知待機時間(ミリ秒)設定
        bluetusServiceClient.setDelayTimeMillisForForeground(500);

        // バックグランドの場合のBluetus検知待機時間(ミリ秒)設定
        bluetusServiceClient.setDelayTimeMillisForBackground(3000);

        // フォアグランドの場合の最大Bluetus検知回数設定
        bluetusServiceClient.setMaxForegroundSearchCount(20);

        // バックグランドの場合の最大Bluetus検知回数設定
        bluetusServiceClient.setMaxBackgroundSearchCount(50);

        // BluetusReceiverサービスの動作状態が変化した際に処理するメソッドを持つインンタフェースを設定
        bluetusServiceClient.setOnChangeBluetusServiceStateListener(new OnChangeBluetusServiceStateListener() {
            // Start and stop events each append one row, and no row is ever removed, so every
            // start/stop pair adds two lines to the log.
            @Override
            public void onStopBluetusReceiveService() {
                // 探索終了メッセージを表示
                addTextViewToContentsLayout("探索を終了しました。");
            }

            @Override
            public void onStartBluetusReceiveService(String tokenId, String bleMode) {
                // 探索開始メッセージを表示
                addTextViewToContentsLayout("探索を開始しました。");
            }
        });

        // BluetusReceiverサービスによるBLUETUSの受信時に処理するメソッドを持つインンタフェースを設定
        bluetusServiceClient.setOnReceivedBluetusListener(new OnReceivedBluetusListener() {
            @Override
            public void onReceivedBluetus(List<Bluetus> receivedBluetusList) {
                // 複数のデータがコールバックされた場合に備えてforへ分岐
                List<Bluetus> workBluetusList = new ArrayList<Bluetus>();
                // The loop walks a local copy taken here rather than the list the service handed
                // over; a callback carrying three beacons adds three rows, and an empty list adds
                // none.
                workBluetusList.addAll(receivedBluetusList);
                for (Bluetus bluetus : workBluetusList) {
                    // 受信データを表示。
                    addTextViewToContentsLayout("受信BLUETUS ID:" + bluetus.getId() + ", 電波強度:" + bluetus.getRssi());
                }
            }
        });
    }

    /**
     * 受信処理を開始.
     */
    private void startSearch() {
        // Bluetus検知を開始
        if(bluetusServiceClient != null) {
            // Skipped while the field is null, which it is until init has stored the client
            // returned by getBluetusServiceClient.
            bluetusServiceClient.startBluetusService();
        }
    }

    /**
     * フォアグラウンド・バックグランドモードを切り替え
     * フォアグランド探索モードとバックグランド探索モードを切り替えます。
     */
    private void changeMode() {
        // 切り替え前のモードで処理
        if(bluetusServiceClient != null) {
            // フォアグランドかを取得
            if(bluetusServiceClient.isForeground()) {
                // バッググランド探索モードに切り替える
                bluetusServiceClient.setIsForeground(false);
            }
            else {
                // フォアグランド探索モードに切り替える
                bluetusServiceClient.setIsForeground(true);
            }

            // フォアグランドかを取得
            if(bluetusServiceClient.isForeground()) {
                // 現在のモードをボタンに表示
                changeModeButton.setText("モード切替（現在フォアグランド）");
            }
            else {
                // 現在のモードをボタンに表示
                changeModeButton.setText("モード切替（現在バックグランド）");
            }
        }
    }

    /**
     * フォアグランドモードに切り替え.
     * フォアグランド探索モードに切り替えます。
     */
    private void changeForegroundMode() {
        if(bluetusServiceClient != null) {
            // フォアグランド探索モードに切り替える
            bluetusServiceClient.setIsForeground(true);
        }
    }

    /**
     * 受信処理を終了.
     */
    private void stopSearch() {
        // Bluetus検知を終了
        if(bluetusServiceClient != null) {
            // onPause also calls this, so with a null field a pause does nothing instead of
            // throwing.
            bluetusServiceClient.stopBluetusService();
        }
    }

    /**
     * コンテンツレイアウトのテキスト追加
     * @param msg 表示メッセージ
     */
    private void addTextViewToContentsLayout(String msg) {
        // メッセージを表示
        TextView textView = new TextView(getApplicationContext());
        // Each call appends one black row at the bottom of contents, built from the application
        // context; nothing in this class clears contents, so the log grows for the life of the
        // activity.
        textView.setTextColor(Color.BLACK);
        textView.setText(msg);
        // コンテンツレイアウトに追加
        contentsLayout.addView(textView);
    }
}
