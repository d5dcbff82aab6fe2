/*
 * Routes an app's scan settings, listeners and start and stop requests to one of two Bluetus
 * scanning services: the low-energy one or the classic one. init chooses the service once, from
 * whether BluetusBleReceive reports low-energy support, and every other method reads that choice.
 * The client is one shared instance, and init must run first because it stores the context that
 * starting and the running check need. Until init sets the choice it is false, so calls go to the
 * classic service. Timing setters clamp their input to per-mode ranges and then write static
 * fields of the chosen service class, which a running low-energy service rereads on each scan
 * cycle.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

import jp.co.quarenia.android.baasatrakuza.listener.OnChangeBluetusServiceStateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceivedBluetusListener;

/**
 * Bluetus受信サービスクライアントクラス<br>
 */
public class BluetusServiceClient {
	
	// インスタンス
	private static BluetusServiceClient instance = new BluetusServiceClient();
	
	// アプリケーションコンテキスト
	private Context context;
	
	// Bluetooth Leがサポートされているか否か
	private boolean isSupportedBluetoothLe;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param なし
	 * 
	 * @return なし
	 * 
	 */
	private BluetusServiceClient() {
	}
	
	/**
	 * インスタンスを返す<br>
	 * 
	 * @param なし
	 * 
	 * @return BluetusServiceClientクラスのインスタンス
	 * 
	 */
	static BluetusServiceClient getInstance() {
		// Returns the eagerly created single instance, so the context and mode set by init are
		// shared by every caller.
		return instance;
	}
	
	/**
	 * 初期化処理<br>
	 * 
	 * @param context                      コンテキスト
	 * @param notEnabledBluetoothRunnable  Bluetooth無効時の処理
	 * @param notSupportedBluetoothRunnable Bluetooth未対応時の処理
	 * 
	 * @return なし
	 * 
	 */
	public void init(Context context, Runnable notEnabledBluetoothRunnable, Runnable notSupportedBluetoothRunnable) {
		
		// The default adapter is null on a device with no Bluetooth, and that decides the branch
		// below.
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		
		if (ba == null) {
			// Bluetooth未対応
			if (notSupportedBluetoothRunnable != null) {
				// new Handler() binds to the calling thread's Looper, so init must run on a thread
				// that has one; the runnable runs after init returns, not inside it.
				new Handler().post(notSupportedBluetoothRunnable);
			}
		} else {
			// Bluetoothレシーバー作成
			BluetusBleReceive myBleReceive = new BluetusBleReceive(context);
			
			// Bluetooth Leがサポートされているかチェック
			if (myBleReceive.checkBleLibrary()) {
				// The mode is set only when an adapter exists, so on a device without Bluetooth it
				// keeps its earlier value, which is false on first use.
				isSupportedBluetoothLe = true;
			} else {
				isSupportedBluetoothLe = false;
			}
			
			// Support is recorded even when Bluetooth is off; only the callback reports that
			// state, and init carries on.
			if (!ba.isEnabled()) {
				// Bluetooth無効時
				if (notEnabledBluetoothRunnable != null) {
					new Handler().post(notEnabledBluetoothRunnable);
				}
			}
		}
		// The application context is stored last, so startBluetusService and
		// isRunningBluetusService return false until init has completed.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * フォアグラウンド受信間隔のセット<br>
	 * 
	 * @param timeMillis フォアグラウンド受信間隔(ミリ秒)
	 * 
	 * @return なし
	 */
	public void setSearchTimeMillisForForeground(int timeMillis) {
		// Low-energy scan time is clamped to 100 to 9000 ms: 50, 0 or a negative value leave
		// timeMillisLe at 0 and become 100, 12000 becomes 9000, and 3000 is kept.
		if (isSupportedBluetoothLe) {
			int timeMillisLe = 0;
			if ((timeMillis >= 100) && (timeMillis <= 9000)) {
				timeMillisLe = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisLe = 9000;
				}
			}
			if (timeMillisLe == 0) {
				timeMillisLe = 100;
			}
			BluetusReceiveServiceForLe.setSearchTimeMillisForForeground(timeMillisLe);
		} else {
			// The classic range is 1000 to 9000 ms, with 1000 as the default: 800 becomes 1000,
			// 1000 itself takes the default, and 12000 becomes 9000.
			int timeMillisClassic = 1000;
			if ((timeMillis > 1000) && (timeMillis <= 9000)) {
				timeMillisClassic = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisClassic = 9000;
				}
			}
			BluetusReceiveServiceForClassic.setSearchTimeMillisForForeground(timeMillisClassic);
		}
	}
	
	/**
	 * バックグラウンド受信間隔をセットする<br>
	 * 
	 * @param timeMillis バックグラウンド受信間隔(ミリ秒)
	 * 
	 * @return なし
	 */
	public void setSearchTimeMillisForBackground(int timeMillis) {
		// Same clamping as the foreground setter, so 40 becomes 100 for low energy.
		if (isSupportedBluetoothLe) {
			int timeMillisLe = 0;
			if ((timeMillis >= 100) && (timeMillis <= 9000)) {
				timeMillisLe = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisLe = 9000;
				}
			}
			if (timeMillisLe == 0) {
				timeMillisLe = 100;
			}
			BluetusReceiveServiceForLe.setSearchTimeMillisForBackground(timeMillisLe);
		} else {
			// Classic background scan time: above 9000 gives 9000, and 1000 or less gives 1000.
			int timeMillisClassic = 1000;
			if ((timeMillis > 1000) && (timeMillis <= 9000)) {
				timeMillisClassic = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisClassic = 9000;
				}
			}
			BluetusReceiveServiceForClassic.setSearchTimeMillisForBackground(timeMillisClassic);
		}
	}
	
	/**
	 * フォアグラウンド受信インターバルをセットする(処理間で待機するスレッドの実行停止時間)<br>
	 * 
	 * @param timeMillis フォアグラウンド受信インターバル(ミリ秒)
	 * 
	 * @return なし
	 */
	public void setDelayTimeMillisForForeground(int timeMillis) {
		// The low-energy pause between scans is clamped to 200 to 9000 ms; the lower bound is set
		// in the else branch, so 150 becomes 200.
		if (isSupportedBluetoothLe) {
			int timeMillisLe = 0;
			if ((timeMillis >= 200) && (timeMillis <= 9000)) {
				timeMillisLe = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisLe = 9000;
				} else {
					timeMillisLe = 200;
				}
			}
			BluetusReceiveServiceForLe.setDelayTimeMillisForForeground(timeMillisLe);
		} else {
			// The classic pause is clamped to 500 to 9000 ms: 300 becomes 500, and 20000 becomes
			// 9000.
			int timeMillisClassic = 0;
			if ((timeMillis >= 500) && (timeMillis <= 9000)) {
				timeMillisClassic = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisClassic = 9000;
				} else {
					timeMillisClassic = 500;
				}
			}
			BluetusReceiveServiceForClassic.setDelayTimeMillisForForeground(timeMillisClassic);
		}
	}
	
	/**
	 * バックグランド受信インターバルをセットする(処理間で待機するスレッドの実行停止時間)<br>
	 * 
	 * @param timeMillis バックグランド受信インターバル(ミリ秒)
	 * 
	 * @return なし
	 */
	public void setDelayTimeMillisForBackground(int timeMillis) {
		// Same ranges as the foreground pause: 200 to 9000 ms for low energy.
		if (isSupportedBluetoothLe) {
			int timeMillisLe = 0;
			if ((timeMillis >= 200) && (timeMillis <= 9000)) {
				timeMillisLe = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisLe = 9000;
				} else {
					timeMillisLe = 200;
				}
			}
			BluetusReceiveServiceForLe.setDelayTimeMillisForBackground(timeMillisLe);
		} else {
			// Classic background pause: 500 to 9000 ms.
			int timeMillisClassic = 0;
			if ((timeMillis >= 500) && (timeMillis <= 9000)) {
				timeMillisClassic = timeMillis;
			} else {
				if (timeMillis > 9000) {
					timeMillisClassic = 9000;
				} else {
					timeMillisClassic = 500;
				}
			}
			BluetusReceiveServiceForClassic.setDelayTimeMillisForBackground(timeMillisClassic);
		}
	}
	
	/**
	 * 最大フォアグランド探索回数をセット<br>
	 * 
	 * @param maxCount フォアグランド探索回数
	 * 
	 * @return なし
	 */
	public void setMaxForegroundSearchCount(int maxCount) {
		// Counts pass through unclamped; the low-energy loop stops once its foreground count
		// reaches this value, so 0 or 1 both end scanning after the first cycle.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setMaxForegroundSearchCount(maxCount);
		} else {
			BluetusReceiveServiceForClassic.setMaxForegroundSearchCount(maxCount);
		}
	}
	
	/**
	 * 最大バックグランド探索回数をセット<br>
	 * 
	 * @param maxCount バックグランド探索回数
	 * 
	 * @return なし
	 */
	public void setMaxBackgroundSearchCount(int maxCount) {
		// Also unclamped; the low-energy service resets this count on every foreground cycle, so
		// only consecutive background cycles count toward it.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setMaxBackgroundSearchCount(maxCount);
		} else {
			BluetusReceiveServiceForClassic.setMaxBackgroundSearchCount(maxCount);
		}
	}
	
	/**
	 * アプリがフォアグランド状態にあるかどうか<br>
	 * 
	 * @param なし
	 * 
	 * @return true : フォアグランドにある , false : バックグランドにある
	 * 
	 */
	public boolean isForeground() {
		// Reads the chosen service's static flag, which the low-energy service also sets to true
		// each time it starts.
		if (isSupportedBluetoothLe) {
			return BluetusReceiveServiceForLe.isForeground();
		} else {
			return BluetusReceiveServiceForClassic.isForeground();
		}
	}
	
	/**
	 * アプリがフォアグランド状態にあるかどうかをセット<br>
	 * 
	 * @param value true : フォアグランドにある , false : バックグランドにある
	 * 
	 * @return なし
	 * 
	 */
	public void setIsForeground(boolean value) {
		// Takes effect at the next low-energy cycle; a value set before startBluetusService is
		// overwritten with true when that service starts.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setIsForeground(value);
		} else {
			BluetusReceiveServiceForClassic.setIsForeground(value);
		}
	}
	
	/**
	 * Bluetus受信確認イベントをセットする<br>
	 * 
	 * @param listener Bluetus受信確認イベント
	 * 
	 * @return なし
	 * 
	 */
	public void setOnReceivedBluetusListener(OnReceivedBluetusListener listener) {
		// Stored in a static field of the chosen service, so it survives service restarts; the
		// low-energy service posts each cycle's list to it through its Handler.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setOnReceivedBluetusListener(listener);
		} else {
			BluetusReceiveServiceForClassic.setOnReceivedBluetusListener(listener);
		}
	}
	
	/**
	 * Bluetoothサービス状態通知イベントをセットする<br>
	 * 
	 * @param listener Bluetoothサービス状態通知イベント
	 * 
	 * @return なし
	 * 
	 */
	public void setOnChangeBluetusServiceStateListener(OnChangeBluetusServiceStateListener listener) {
		// The low-energy service calls it once its scan thread has started and again in onDestroy.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setOnChangeBluetusServiceStateListener(listener);
		} else {
			BluetusReceiveServiceForClassic.setOnChangeBluetusServiceStateListener(listener);
		}
	}
	
	/**
	 * BluetoothReceiveServiceの起動<br>
	 * 
	 * @param なし
	 * 
	 * @return true : 起動に成功 , false : なんらかの理由で起動に失敗（サービス起動に影響はないので無視してもよい）
	 * 
	 */
	public boolean startBluetusService(){

		// With no context there is nothing to start a service with; this is the only false return.
		if (context == null) {
			return false;
		}
		
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

		// A running service is not started again; setting the flag back to true keeps its loop
		// going if a stop was asked for but the flag has not yet been checked.
		if (isRunningBluetusService()) {
			if (isSupportedBluetoothLe) {
				BluetusReceiveServiceForLe.setIsContinueSearchLoop(true);
			} else {
				BluetusReceiveServiceForClassic.setIsContinueSearchLoop(true);
			}
		} else {
			// A new service starts only when the adapter exists, is enabled and reports STATE_ON;
			// otherwise nothing starts, yet the method still returns true.
			if (ba != null && ba.isEnabled()) {
				int btState = ba.getState();
				if (btState == BluetoothAdapter.STATE_ON) {
					Intent intent;
					if (isSupportedBluetoothLe) {
						intent = new Intent(context, BluetusReceiveServiceForLe.class);
					} else {
						intent = new Intent(context, BluetusReceiveServiceForClassic.class);
					}
					// The low-energy service handles this in onStartCommand, where it builds its
					// receiver and scan thread.
					context.startService(intent);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * BluetoothReceiveServiceの停止<br>
	 * 
	 * @param なし
	 * 
	 * @return なし
	 * 
	 */
	public void stopBluetusService() {
		// Only the loop flag is cleared; the low-energy loop sees it after the current scan and
		// pause, leaves, and calls stopSelf, so the service stops then rather than at once.
		if (isSupportedBluetoothLe) {
			BluetusReceiveServiceForLe.setIsContinueSearchLoop(false);
		} else {
			BluetusReceiveServiceForClassic.setIsContinueSearchLoop(false);
		}
	}
	
	/**
	 * BluetoothReceiveServiceが起動しているかを判定する<br>
	 * 
	 * @param なし
	 * 
	 * @return true : サービス起動中 , false : サービス停止中
	 * 
	 */
	public boolean isRunningBluetusService() {

		if (context == null) {
			return false;
		}

		ActivityManager am =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the platform reports, and each is
		// matched against the chosen mode's class.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo info : list){
			if (isSupportedBluetoothLe) {
				// A literal name is compared, so it must track the service class's package and
				// name.
				if (info.service.getClassName().equals("jp.co.quarenia.android.baasatrakuza.client.BluetusReceiveServiceForLe")){
					return true;
				}
			} else {
				if (info.service.getClassName().equals("jp.co.quarenia.android.baasatrakuza.client.BluetusReceiveServiceForClassic")){
					return true;
				}
			}
		}

		return false;
	}
}
