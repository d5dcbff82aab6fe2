package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnChangeBluetusServiceStateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceiveBeaconListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceivedBluetusListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfo;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoId;
import jp.co.quarenia.android.baasatrakuza.model.Bluetus;

/**
 * BluetoothReceive用Service(Bluetooth Low Energy用)<br>
 * 
 */
public class BluetusReceiveServiceForLe extends Service {
	
	private final String TAG = BluetusReceiveServiceForLe.class.getSimpleName();
	
	// Handler
	private final Handler HANDLER = new Handler();
	
	// 受信タイムアウト時間(フォアグラウンド時)(ミリ秒)
	private static int searchTimeMillisForForeground = 1000;
	// 受信タイムアウト時間(バックグラウンド時)(ミリ秒)
	private static int searchTimeMillisForBackground = 1000;
	// フォアグラウンド時の受信スレッド休止時間(ミリ秒)
	private static int delayTimeMillisForForeground = 1000;
	// バックグラウンド時の受信スレッド休止時間(ミリ秒)
	private static int delayTimeMillisForBackground = 1000;
	// 最大フォアグランド探索回数
	private static int maxForegroundSearchCount = 1000;
	// 最大バックグランド探索回数
	private static int maxBackgroundSearchCount = 10;
	
	// 探索ループを続けるかの状態
	private static boolean isContinueSearchLoop = false;
	
	// アプリがフォアグラウンドにあるか
	private static boolean isForeground = false;
	
	// Bluetooth受信スレッド
	private Thread bluetusReceiveThread;
	
	// BluetoothLe受信アダプタ
	private BluetusBleReceive myBleReceive;
	
	// 実際の受信タイムアウト時間(ミリ秒)
	private int searchTimeMillis;
	// 実際のスレッド休止時間(ミリ秒)
	private int delayTimeMillis;
	
	// フォアグランドカウント
	private int foregroundCount;
	// バックグランドカウント
	private int backgroundCount;
	
	// Bluetus受信確認イベントリスナ
	private static OnReceivedBluetusListener onReceivedBluetusListener;
	// Bluetoothサービス状態通知リスナ
	private static OnChangeBluetusServiceStateListener onChangeBluetusServiceStateListener;
	
	// OnReceiveBeaconListenerリスナ
	private static OnReceiveBeaconListener onReceiveBeaconListener;
	
	/**
	 * Serviceバインド時(バインドには対応しない)<br>
	 * 
	 * @param intent  インテント
	 * 
	 * @return null
	 * 
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Service開始時<br>
	 * 
	 * @param intent  インテント
	 * @param startId 自分のID
	 * 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, final int startId) {
		
		// Only the superclass's onStartCommand calls this; the override below runs the same setup
		// without calling it, so one start request starts one scan thread.
		myBleReceive = new BluetusBleReceive(getApplicationContext());
		// The static flag is raised here, so a stopBluetusService call made before the service
		// starts is overridden once it starts.
		isContinueSearchLoop = true;
		isForeground = true;
		
		Log.d(TAG, "onStart - start -");
		
	    // Posting to the handler defers the thread start and the start notice until the current
	    // callback returns, so the listener is called on the handler's thread.
	    HANDLER.post(new Runnable() {
	    	
	    	public void run() {

				// Bluetooth受信スレッド
				bluetusReceiveThread = new Thread(new Runnable() {
					public void run() {
				        // リトライ処理
				        startSearch();
					}
				});
				bluetusReceiveThread.start();
				
				// サービス開始を通知
		        if (onChangeBluetusServiceStateListener != null) {
		        	// The listener gets a fixed code "1001" plus a message; callers compare on the
		        	// code.
		        	onChangeBluetusServiceStateListener.onStartBluetusReceiveService(RKZResponseStatus.SUCCESS_CODE_API, "Bluetus\u63a2\u7d22\u30b5\u30fc\u30d3\u30b9\u304c\u8d77\u52d5\u3055\u308c\u307e\u3057\u305f");
		        }
	    	}
	    });

	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent,int flags, final int startId) {

		// Bluetooth接続設定
		myBleReceive = new BluetusBleReceive(getApplicationContext());
		// This repeats onStart's setup, so it returns without calling super, which would run
		// onStart as well and start a second scan thread.
		isContinueSearchLoop = true;
		isForeground = true;

		Log.d(TAG, "onStart - start -");

	    HANDLER.post(new Runnable() {

	    	@Override
			public void run() {

				// Bluetooth受信スレッド
				bluetusReceiveThread = new Thread(new Runnable() {
					@Override
					public void run() {

				        // リトライ処理
				        startSearch();
				    	
					}
				});
				bluetusReceiveThread.start();

				// サービス開始を通知
		        if (onChangeBluetusServiceStateListener != null) {
		        	onChangeBluetusServiceStateListener.onStartBluetusReceiveService(RKZResponseStatus.SUCCESS_CODE_API, "Bluetus\u63a2\u7d22\u30b5\u30fc\u30d3\u30b9\u304c\u8d77\u52d5\u3055\u308c\u307e\u3057\u305f");
		        }
	    	}
	    });

		// The same restart policy as the superclass returns if the process is killed.
		return START_STICKY;
	}

	/**
	 * Service終了時<br>
	 * 
	 */
	@Override
	public void onDestroy() {
		
		// スレッドの終了
		isContinueSearchLoop = false;
		// Dropping the reference does not stop the thread; it leaves the loop only when it next
		// reads isContinueSearchLoop.
		if (bluetusReceiveThread != null) {
			bluetusReceiveThread = null;
		}
		
		// BluetoothLeレシーバー解放
		if (myBleReceive != null) {
			// The scan thread may still be inside a cycle and read myBleReceive after it becomes
			// null, so every later use in startSearch checks for null.
			myBleReceive.releaseBleReceive();
			myBleReceive = null;
		}
		
		// サービス停止を通知
        if (onChangeBluetusServiceStateListener != null) {
        	onChangeBluetusServiceStateListener.onStopBluetusReceiveService();
        }
	}
	
	/**
	 * Bluetooth受信スレッド処理<br>
	 * 
	 * @param なし
	 * 
	 * @return なし
	 * 
	 */
	private void startSearch() {
		
	    // Each cycle scans for searchTimeMillis, reports the results, then sleeps for
	    // delayTimeMillis. With 1000 ms for both, one cycle takes about 2 s.
	    while (isContinueSearchLoop) {
			
			// The mode is read once per cycle, so a foreground change takes effect in the next
			// cycle.
			if (isForeground) {
				// アプリがフォアグラウンドの場合
				searchTimeMillis = searchTimeMillisForForeground;
			} else {
				// アプリがバックグラウンドの場合
				searchTimeMillis = searchTimeMillisForBackground;
			}
			
			// Bluetus受信クリア
			if (myBleReceive != null) {
				myBleReceive.clearReceivedBluetusList();
			}
			// Any exception from startLeScan is dropped, so the cycle still sleeps and reports
			// whatever the list holds.
			try {
				// Bluetooth受信開始
				if (myBleReceive != null) {
					myBleReceive.startLeScan();
					
					Log.d(TAG, "Called startLeScan()");
				} else {
					break;
				}
				
			} catch (Exception e) {
				// NOP
			}
			
			try {
				// 受信タイムアウト時間待ち
				Thread.sleep(searchTimeMillis);
				Log.d(TAG, "Thread.sleep - " + String.valueOf(searchTimeMillis));
			} catch (Exception e) {
				// NOP
			}
			
			// Bluetooth受信終了
			if (myBleReceive != null) {
				myBleReceive.stopLeScan();
			}
			
			// 受信したBluetusリストをUIスレッドで通知
			if ((onReceivedBluetusListener != null) && (myBleReceive != null)) {
				// The list is copied before posting so that the next cycle's clear cannot change
				// what the listener receives.
				final List<Bluetus> bluetusList = new ArrayList<Bluetus>(myBleReceive.getReceivedBluetusList());
				HANDLER.post(new Runnable() {
					public void run() {
						onReceivedBluetusListener.onReceivedBluetus(bluetusList);
					}
				});
			}
			
			// 受信したBluetusをビーコン情報としてUIスレッドで通知
			if ((onReceiveBeaconListener != null) && (myBleReceive != null)) {
				// A second copy for this listener; each handler task keeps the list of its own cycle.
				final List<Bluetus> beaconList = new ArrayList<Bluetus>(myBleReceive.getReceivedBluetusList());
				HANDLER.post(new Runnable() {
					public void run() {
						for (Bluetus bt : beaconList ) {
							BeaconInfo bi = new BeaconInfoId(bt.getId(), bt.getRssi(), null, null, null);
							onReceiveBeaconListener.onReceiveBeacon(bi);
						}
					}
				});
			}

			// A mode switch resets the other counter, so the limit counts only consecutive cycles
			// in one mode. With the default of 10, a background run stops after about 10 cycles.
			if (isForeground) {
				// アプリがフォアグラウンドの場合
				foregroundCount++;
				backgroundCount = 0;
				
		        // Reaching the limit ends the loop and stops the service, so scanning does not
		        // resume by itself.
		        if (foregroundCount >= maxForegroundSearchCount) {
		        	break;
		        }
		        delayTimeMillis = delayTimeMillisForForeground;
			} else {
				// アプリがバックグラウンドの場合
				foregroundCount = 0;
				backgroundCount++;

		        if (backgroundCount >= maxBackgroundSearchCount) {
		        	break;
		        }
		        delayTimeMillis = delayTimeMillisForBackground;
			}
	        
	        // スレッド休止時間
    		try {
    			// An interrupted sleep is ignored and the loop goes on to the next cycle at once.
    			Thread.sleep(delayTimeMillis);
    		} catch (Exception e) {
    		}
	    }

	    // ループ終了後にサービスを停止
	    stopSelf();
	}
	
	/**
	 * フォアグラウンド受信間隔のセット<br>
	 * 
	 * @param timeMillis フォアグラウンド受信間隔(ミリ秒)
	 * 
	 * @return なし
	 */
	static void setSearchTimeMillisForForeground(int timeMillis) {
		searchTimeMillisForForeground = timeMillis;
	}
	
	/**
	 * バックグラウンド受信間隔をセットする<br>
	 * 
	 * @param timeMillis バックグラウンド受信間隔(ミリ秒)
	 * 
	 * @return なし
	 */
	static void setSearchTimeMillisForBackground(int timeMillis) {
		searchTimeMillisForBackground = timeMillis;
	}
	
	/**
	 * フォアグラウンド受信インターバルをセットする(処理間で待機するスレッドの実行停止時間)<br>
	 * 
	 * @param timeMillis フォアグラウンド受信インターバル(ミリ秒)
	 * 
	 * @return なし
	 */
	static void setDelayTimeMillisForForeground(int timeMillis) {
		delayTimeMillisForForeground = timeMillis;
	}
	
	/**
	 * バックグランド受信インターバルをセットする(処理間で待機するスレッドの実行停止時間)<br>
	 * 
	 * @param timeMillis バックグランド受信インターバル(ミリ秒)
	 * 
	 * @return なし
	 */
	static void setDelayTimeMillisForBackground(int timeMillis) {
		delayTimeMillisForBackground = timeMillis;
	}
	
	/**
	 * 最大フォアグランド探索回数をセット<br>
	 * 
	 * @param maxCount フォアグランド探索回数
	 * 
	 * @return なし
	 */
	static void setMaxForegroundSearchCount(int maxCount) {
		maxForegroundSearchCount = maxCount;
	}
	
	/**
	 * 最大バックグランド探索回数をセット<br>
	 * 
	 * @param maxCount バックグランド探索回数
	 * 
	 * @return なし
	 */
	static void setMaxBackgroundSearchCount(int maxCount) {
		maxBackgroundSearchCount = maxCount;
	}
	
	/**
	 * スキャン処理を継続するか否かをセットする<br>
	 * 
	 * @param value スキャン処理の継続状態
	 * 
	 * @return なし
	 */
	static void setIsContinueSearchLoop(boolean value) {
		// This is the only way to end the loop from outside; stopping the service by itself does
		// not end it.
		isContinueSearchLoop = value;
	}
	
	/**
	 * アプリがフォアグランドにあるかどうかの取得<br>
	 * 
	 * @param なし
	 * 
	 * @return true : フォアグランドにある , false : バックグランドにある
	 * 
	 */
	static boolean isForeground() {
		return isForeground;
	}

	/**
	 * アプリがフォアグランド状態にあるかどうかをセット<br>
	 * 
	 * @param value true : フォアグランドにある , false : バックグランドにある
	 * 
	 * @return なし
	 * 
	 */
	static void setIsForeground(boolean value) {
		isForeground = value;
	}
	
	/**
	 * Bluetus受信確認イベントをセットする<br>
	 * 
	 * @param listener Bluetus受信確認イベント
	 * 
	 * @return なし
	 * 
	 */
	static void setOnReceivedBluetusListener(OnReceivedBluetusListener listener) {
		onReceivedBluetusListener = listener;
	}
	
	/**
	 * Bluetoothサービス状態通知イベントをセットする<br>
	 * 
	 * @param listener Bluetoothサービス状態通知イベント
	 * 
	 * @return なし
	 * 
	 */
	static void setOnChangeBluetusServiceStateListener(OnChangeBluetusServiceStateListener listener) {
		onChangeBluetusServiceStateListener = listener;
	}
	
	/**
	 * ビーコン確認イベントをセットする<br>
	 * 
	 * @param listener	ビーコン確認イベント
	 * 
	 * @return なし
	 * 
	 */
	static void setOnReceiveBeaconListener(OnReceiveBeaconListener listener) {
		onReceiveBeaconListener = listener;
	}
}
