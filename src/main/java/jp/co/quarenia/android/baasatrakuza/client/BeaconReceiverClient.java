/*
 * Process-wide singleton that starts, stops and wires listeners for two beacon sources: the
 * Bluetus receive service and a BEACONETS library receiver. init must run first. It enables each
 * source from stored Preference values, records Bluetooth LE support, posts the caller's Runnables
 * when Bluetooth is absent or off, and keeps the application context the other methods check.
 * startSearchBeacon launches the LE or Classic service and a fresh BEACONETS receiver, and
 * stopSearchBeacon clears the service loop flag and stops scanning. The listener setters forward
 * to static fields, choosing the LE or Classic class by the same flag.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.fujitsu.fnets.BEACONETS.Library.receiver.base.BEACONETSReceiver;
import com.fujitsu.fnets.BEACONETS.Library.receiver.classic.BEACONETSReceiverTypeClassic;
import com.fujitsu.fnets.BEACONETS.Library.receiver.lowEnergy.BEACONETSReceiverTypeLowEnergy;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.listener.OnReceiveBeaconListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceivedBluetusListener;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * Bluetus・BEACONETSの受信クラス.<br>
 */
public class BeaconReceiverClient {

	/**
	 * BeaconReceiverClient.
	 */
	private static BeaconReceiverClient instance = new BeaconReceiverClient();

	/**
	 * アプリケーションコンテキスト.
	 */
	private Context context;

	/**
	 * BEACONETSレシーバ.
	 */
	private BEACONETSReceiver beaconetsReceiver;

	/**
	 * 拡張キー有効判定.
	 */
	private boolean isBluetusKey = false;
	/**
	 * Chooses the LE or Classic classes everywhere; it stays false until init finds an adapter, so
	 * listener setters called before that route to the Classic service.
	 */
	private boolean isSupportedBluetoothLe;

	/**
	 * BEACONETSパスワード有効判定.
	 */
	private boolean isBeaconetsPass = false;

	/**
	 * コンストラクタ.
	 */
	private BeaconReceiverClient() {
	}

	/**
	 * BeaconReceiverClientの取得.
	 * 
	 * @return BeaconReceiverClient
	 */
	static BeaconReceiverClient getInstance() {
		return instance;
	}

	/**
	 * 初期化処理.
	 * 
	 * @param context コンテキスト
	 */
	public void init(Context context, Runnable notEnabledBluetoothRunnable
			, Runnable notSupportedBluetoothRunnable) {
		// init only ever sets the two enabling flags to true; a later init with an empty value
		// leaves them as they were.
		if (!StringUtil.isEmpty(Preference.getInstance().getEnabledSdkLicenseKey(context))) {
			// 拡張キーが有効な場合のみBluetusのSDKで処理を行う
			isBluetusKey = true;
		}

		if (!StringUtil.isEmpty(Preference.getInstance().getEnabledBeaconetsAuthPassword(
				context))) {
			// BEACONETSパスワードが有効な場合のみBEACONETSのSDKで処理を行う
			isBeaconetsPass = true;
		}

		BluetoothAdapter bluetoothAdapter =
				BluetoothAdapter.getDefaultAdapter();
		// Without an adapter the context is not stored, so startSearchBeacon and
		// isRunningBluetusService keep returning false.
		if (bluetoothAdapter == null) {

			// Bluetoothが本体に未装備
			if (notSupportedBluetoothRunnable != null) {
				// The Runnable is posted to the calling thread's Looper, so it runs after init
				// returns; Handler() needs that thread to have a Looper.
				Handler handler = new Handler();
				handler.post(notSupportedBluetoothRunnable);
			}

		} else {
			if (context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				isSupportedBluetoothLe = true;

			} else {
				isSupportedBluetoothLe = false;
			}

			// A disabled adapter only triggers the callback; init still stores the context, so
			// startSearchBeacon later returns true but starts nothing until Bluetooth is on.
			if (!bluetoothAdapter.isEnabled()) {

				// Bluetoothが本体に未設定
				if (notEnabledBluetoothRunnable != null) {
					Handler handler = new Handler();
					handler.post(notEnabledBluetoothRunnable);
				}
			}

			this.context = context.getApplicationContext();

		}

	}

	/**
	 * Beacon探索開始.
	 */
	public boolean startSearchBeacon() {
		// Returns false only before a successful init; every other path returns true, whether or
		// not anything was started.
		if (context == null) {
			return false;
		}

		BluetoothAdapter bleAdapter =
				BluetoothAdapter.getDefaultAdapter();
		// A running service is not restarted: setting its static flag keeps its round loop going,
		// and the BEACONETS receiver is left as it is.
		if (isBluetusKey && isRunningBluetusService()) {
			// Bluetusの受信サービスが実行中の場合は処理を行わない。
			// 繰り返し処理を行うフラグを立てる(繰り返し処理を終了状態から再開する)
			if (isSupportedBluetoothLe) {
				BluetusReceiveServiceForLe.setIsContinueSearchLoop(true);
			} else {
				BluetusReceiveServiceForClassic.setIsContinueSearchLoop(true);
			}
		} else if (bleAdapter != null && bleAdapter.isEnabled()) {
			int state = bleAdapter.getState();
			if (state == BluetoothAdapter.STATE_ON) {
				startBeacon(null);
			}
		}
		return true;
	}

	/**
	 * Bluetus受信サービス起動、BEACONETS受信開始.
	 * 
	 * @param intentParam Intent
	 */
	private void startBeacon(Intent intentParam) {
		Intent startIntent = intentParam;

		if (isBluetusKey) {
			if (isSupportedBluetoothLe) {
				startIntent = new Intent(context, BluetusReceiveServiceForLe.class);
			} else {
				startIntent = new Intent(context, BluetusReceiveServiceForClassic.class);
			}
			// If the service is already running, Android delivers another start to the existing
			// instance rather than creating a second one.
			context.startService(startIntent);
		}

		if (isBeaconetsPass) {
			// The receiver of an earlier start is stopped before it is replaced.
			if (beaconetsReceiver != null) {
				beaconetsReceiver.stopScanning();
			}
			if (isSupportedBluetoothLe) {
				beaconetsReceiver =
						new BEACONETSReceiverTypeLowEnergy(context);
			} else {
				beaconetsReceiver =
						new BEACONETSReceiverTypeClassic(context);
			}
			// Scanning starts only if the stored password is accepted; otherwise the new receiver
			// gets no interface and is never started.
			if (beaconetsReceiver.addAuthPassword(Preference
					.getInstance().getEnabledBeaconetsAuthPassword(context))) {
				beaconetsReceiver
						.registerInterface(new BeaconReceiver());
				beaconetsReceiver.startScanning();
			}
		}

	}

	/**
	 * Beacon探索停止.
	 */
	public void stopSearchBeacon() {

		// The service loop checks this flag only at the top of each round, so with the default
		// 1000 ms search and 1000 ms delay it ends within about 2 s and then calls stopSelf.
		if (isSupportedBluetoothLe) {
			// 繰り返し処理を行うフラグを終了状態にする
			BluetusReceiveServiceForLe.setIsContinueSearchLoop(false);
		} else {
			// 繰り返し処理を行うフラグを終了状態にする
			BluetusReceiveServiceForClassic.setIsContinueSearchLoop(false);
		}

		// BEACONETSの受信を停止する
		if (beaconetsReceiver != null) {
			beaconetsReceiver.stopScanning();
		}

	}

	/**
	 * Bluetusの受信用リスナ設定.
	 * 
	 * @param bluetuslistener リスナ
	 */
	public void setOnReceivedBluetusListener(OnReceivedBluetusListener bluetuslistener) {
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setOnReceivedBluetusListener(bluetuslistener);
		} else {
			BluetusReceiveServiceForClassic.setOnReceivedBluetusListener(bluetuslistener);
		}
	}

	/**
	 * Beaconの受信用リスナ設定.
	 * 
	 * @param beaconlistener リスナ
	 */
	public void setOnReceiveBeaconListener(OnReceiveBeaconListener beaconlistener) {
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setOnReceiveBeaconListener(beaconlistener);
		} else {
			BluetusReceiveServiceForClassic.setOnReceiveBeaconListener(beaconlistener);

		}
		// The same listener also receives BEACONETS results, so both sources deliver BeaconInfo to
		// one object.
		BeaconReceiver.setOnReceiveBeaconListener(beaconlistener);

	}

	/**
	 * BluetusReceiveServiceの起動判定
	 * 
	 * @return 起動状態のフラグ
	 */
	public boolean isRunningBluetusService() {
		if (context == null) {
			return false;
		}
		
		ActivityManager manager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceInfo =
				manager.getRunningServices(Integer.MAX_VALUE);
		// Only the class chosen by the BLE flag is matched, so a running service of the other kind
		// counts as not running.
		for (ActivityManager.RunningServiceInfo serviceinfo : serviceInfo) {
			if (isSupportedBluetoothLe) {
				if (serviceinfo.service
						.getClassName()
						.equals("jp.co.quarenia.android.baasatrakuza.client.BluetusReceiveServiceForLe"))
					return true;
			} else {
				if (serviceinfo.service
						.getClassName()
						.equals("jp.co.quarenia.android.baasatrakuza.client.BluetusReceiveServiceForClassic"))
					return true;
			}
		}
		return false;
	}

}
