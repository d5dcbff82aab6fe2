/*
 * Receives beacon broadcasts through the BeaconReceiverClient that RKZClient provides, and lists
 * each one on screen. onCreate binds the start and stop buttons and the layout, then init fetches
 * the receiver client, hands it two Runnables for Bluetooth problems, and registers the receive
 * listener. The start button, the stop button and onPause all drive scanning on that same receiver
 * client, so init must have run before any of them is used. For every received beacon, the
 * listener logs details for its type under the tag TEST and appends one summary line to the
 * layout. The layout is never cleared in this class, so lines keep accumulating.
 */
package jp.co.quarenia.android.baasatrakuza;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.quarenia.android.baasatrakuza.client.BeaconReceiverClient;
import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceiveBeaconListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfo;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoFreeFormat;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoId;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoMessage;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoUnknown;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoUrl;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoWLanConnection;

/**
 * ビーコン受信のサンプルをまとめたクラスです。
 */
public class BeaconFnetsActivity extends Activity {

    /** 開始Button */
    private Button searchButton;
    /** 停止Button */
    private Button stopButton;
    /** RKZClient */
    private final RKZClient RKZ_CLIENT = RKZClient.getInstance();
    /** コンテンツ表示用のLayout */
    private LinearLayout contentsLayout;
    /** ビーコン受信用のクライアント */
    private BeaconReceiverClient beaconReceiverClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_fnets);

        // The view ids button and button1 map to start and stop respectively.
        searchButton = (Button) findViewById(R.id.button);
        stopButton = (Button) findViewById(R.id.button1);
        contentsLayout = (LinearLayout) findViewById(R.id.contents2);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startSearch();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                stopSearch();
            }
        });

        // init runs after the click listeners are attached. Clicks can only arrive after onCreate
        // returns, so beaconReceiverClient is already assigned when a handler calls into it.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops whenever the activity leaves the foreground. onResume does not restart
        // it, so the user must press start again after returning.
        stopSearch();
    }

    /**
     * 初期化処理を行う
     */
    private void init() {
        // Beaconクライアントを取得する
        beaconReceiverClient = RKZ_CLIENT.getBeaconReceiverClient();
        // Beaconクライアントの初期化処理を行う
        beaconReceiverClient.init(
            getApplicationContext(),
            new Runnable() {
                @Override
                public void run() {
                    // Bluetoothが使えない場合は、ユーザーに有効化させるようにする
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Starting the enable prompt pauses this activity, so onPause calls stopSearch
                    // while the prompt is showing.
                    startActivity(enableBtIntent);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    // Bluetoothに対応していない端末の場合はメッセージを表示する
                    Toast.makeText(
                        getApplicationContext(),
                        "この端末は、Bluetoothに対応していないため\nBLUETUSのデータ受信ができません",
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
        );
        // 受信したBeaconのコールバックを登録
        beaconReceiverClient.setOnReceiveBeaconListener(new OnReceiveBeaconListener() {
            @Override
            public void onReceiveBeacon(BeaconInfo receivedBeaconInfo) {

                // tag is the same object as receivedBeaconInfo. It is kept only as the source for
                // the downcasts in each case below.
                BeaconInfo tag = receivedBeaconInfo;

                // Each case casts to the class that matches the reported type so that it can log
                // that type's extra fields. Every type not listed goes to default, which expects a
                // BeaconInfoUnknown.
                switch (receivedBeaconInfo.getType()) {
                    case URL:
                        BeaconInfoUrl tagUrl = (BeaconInfoUrl) tag;
                        // getType().ordinal() is the constant's position in the enum declaration,
                        // so the logged type number changes if the constants are reordered.
                        Log.d("TEST","受信BEACON ID:" + tagUrl.getBeaconId() + ", 電波強度:" + tagUrl.getRssi() +
                                "," + "ビーコンタイプ名:" + tagUrl.getType().name() + ",ビーコンタイプ番号:" + tagUrl.getType().ordinal() +
                                ",URL:" + tagUrl.getUrl());
                      break;

                    case ID :
                        BeaconInfoId tagId = (BeaconInfoId) tag;
                        // ID beacons log three levels of identifier in addition to the common
                        // fields.
                        Log.d("TEST","受信BEACON ID:" + tagId.getBeaconId() + ", 電波強度:" + tagId.getRssi() +
                                "," + "ビーコンタイプ名:" + tagId.getType().name() + ",ビーコンタイプ番号:" + tagId.getType().ordinal() +
                                ",第1階層ID:" + tagId.getIdentifier1() + ",第2階層ID：" + tagId.getIdentifier2() +
                                ",第3階層ID：" + tagId.getIdentifier3());
                        break;

                    case WLANConnection:
                       BeaconInfoWLanConnection tagWlan = (BeaconInfoWLanConnection) tag;
                       // WLAN connection beacons log both an SSID and a URL.
                       Log.d("TEST","受信BEACON ID:" + tagWlan.getBeaconId() + ", 電波強度:" + tagWlan.getRssi() +
                                "," + "ビーコンタイプ名:" + tagWlan.getType().name() + ",ビーコンタイプ番号:" + tagWlan.getType().ordinal() +
                                ",SSID:" + tagWlan.getSsid() +
                                ",URL:" + tagWlan.getUrl());
                        break;

                    case Message:
                        BeaconInfoMessage tagMessage = (BeaconInfoMessage) tag;
                        Log.d("TEST","受信BEACON ID:" + tagMessage.getBeaconId() + ", 電波強度:" + tagMessage.getRssi() +
                                "," + "ビーコンタイプ名:" + tagMessage.getType().name() + ",ビーコンタイプ番号:" + tagMessage.getType().ordinal() +
                                ",タイトル:" + tagMessage.getTitle() + ",本文：" + tagMessage.getBody());
                        break;

                    case FreeFormat:
                        BeaconInfoFreeFormat tagFreeFormat = (BeaconInfoFreeFormat) tag;
                        Log.d("TEST","受信BEACON ID:" + tagFreeFormat.getBeaconId() + ", 電波強度:" + tagFreeFormat.getRssi() +
                                "," + "ビーコンタイプ名:" + tagFreeFormat.getType().name() + ",ビーコンタイプ番号:" + tagFreeFormat.getType().ordinal() +
                                ",フリーフォーマット情報:" + tagFreeFormat.getFreeFormat());
                        break;

                    default:
                        // default is the last branch, so leaving out break does not fall into
                        // anything.
                        BeaconInfoUnknown infoUnknown = (BeaconInfoUnknown) tag;
                        Log.d("TEST","受信BEACON ID:" + infoUnknown.getBeaconId() + ", 電波強度:" + infoUnknown.getRssi() +
                                "," + "ビーコンタイプ名:" + infoUnknown.getType().name() + ",ビーコンタイプ番号:" + infoUnknown.getType().ordinal());
                }

                // 画面に出力
                addTextViewToContentsLayout("受信BEACON ID:" + receivedBeaconInfo.getBeaconId() +
                        ", 電波強度:" + receivedBeaconInfo.getRssi() +
                        "," + "ビーコンタイプ名:" + receivedBeaconInfo.getType().name() + ",ビーコンタイプ番号:" + receivedBeaconInfo.getType().ordinal());
            }
        });
    }

    /**
     * ビーコン探索開始
     */
    private void startSearch() {
        // ビーコンの受信を開始
        beaconReceiverClient.startSearchBeacon();
    }

    /**
     * ビーコン探索終了
     */
    private void stopSearch() {
        // ビーコンの受信を終了
        beaconReceiverClient.stopSearchBeacon();
    }

    /**
     * コンテンツ表示用のLayoutにTextViewを設定する。
     *
     * @param text 表示するテキスト
     */
    private void addTextViewToContentsLayout(String text) {
        // Each call creates a new TextView and adds it after the existing ones. The list therefore
        // grows by one line per received beacon for as long as scanning runs.
        TextView textView2 = new TextView(getApplicationContext());
        textView2.setTextColor(Color.BLACK);
        textView2.setText(text);
        contentsLayout.addView(textView2);
    }
}
