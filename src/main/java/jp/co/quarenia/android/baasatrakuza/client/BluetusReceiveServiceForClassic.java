/*
 * Android service that repeats Bluetus Classic searches on a background thread and reports each
 * round to static listeners through a main-thread Handler. onStart builds the library receiver
 * with the stored license key, sets the loop and foreground flags, and posts a Runnable that
 * starts the search thread and reports the start. Each round clears the shared list, starts a
 * library search, and sleeps while discoveredMsg fills the list. It then posts copies to the
 * listeners and sleeps the delay. The loop ends when the static flag is cleared or the current
 * mode's count reaches its maximum. stopSelf then leads to onDestroy, which releases the receiver
 * and reports the stop.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.erii.bluetus.library.BluReceive;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnChangeBluetusServiceStateListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceiveBeaconListener;
import jp.co.quarenia.android.baasatrakuza.listener.OnReceivedBluetusListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfo;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoId;
import jp.co.quarenia.android.baasatrakuza.model.Bluetus;

/**
 * Bluetus受信サービス(Classic).
 * 
 */
public class BluetusReceiveServiceForClassic extends Service {

	/**
	 * TAG.
	 */
	private final String TAG = "BluetusReceiveServiceForClassic";

	/**
	 * Built with the service object on the main thread, so posted listener calls run there rather
	 * than on the search thread.
	 */
	private final Handler HANDLER = new Handler();

	/**
	 * Bluetusレシーバ.
	 */
	private BluReceiveLib mBluReceive;


	/**
	 * 受信したbeaconデータ.
	 */
	private List<Bluetus> receivedBluetusList;

	/**
	 * Bluetus探索時間.(フォアグラウンド)
	 */
	private static int searchTimeMillisForForeground = 1000;

	/**
	 * Bluetus探索時間.(バックグラウンド)
	 */
	private static int searchTimeMillisForBackground = 1000;

	/**
	 * Bluetus探索時間.
	 */
	private int searchTimeMillis;

	/**
	 * Bluetus探索間隔.(フォアグラウンド)
	 */
	private static int delayTimeMillisForForeground = 1000;

	/**
	 * Bluetus探索間隔.(バックグラウンド)
	 */
	private static int delayTimeMillisForBackground = 1000;

	/**
	 * Bluetus探索間隔.
	 */
	private int delayTimeMillis;

	/**
	 * Bluetus探索の最大連続回数.(フォアグラウンド)
	 */
	private static int maxForegroundSearchCount = 1000;

	/**
	 * Bluetus探索の最大連続回数.(バックグラウンド)
	 */
	private static int maxBackgroundSearchCount = 10;

	/**
	 * フォアグラウンドでの連続探索回数.
	 */
	private int foregroundCount;

	/**
	 * バックグラウンドでの連続探索回数.
	 */
	private int backgroundCount;

	/**
	 * 探索を繰り返すかどうか.
	 */
	private static boolean isContinueSearchLoop = false;

	/**
	 * フォアグラウンド状態判定.
	 */
	private static boolean isForeground = false;

	/**
	 * 探索スレッド.
	 */
	private Thread bluetusReceiveThread;

	/**
	 * Bluetus受信リスナ.
	 */
	private static OnReceivedBluetusListener onReceivedBluetusListener;

	/**
	 * Bluetus受信サービスの状態変更リスナ.
	 */
	private static OnChangeBluetusServiceStateListener onChangeBluetusServiceStateListener;

	/**
	 * Beacon受信リスナ.
	 */
	private static OnReceiveBeaconListener onReceiveBeaconListener;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * サービス開始.
	 * 
	 * @param intent Intent
	 * @param startId ID
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		mBluReceive =
				new BluReceiveLib(this,
						Preference.getInstance().getEnabledSdkLicenseKey(this.getApplicationContext()));
		// Set on every start so that a flag cleared by stopSearchBeacon does not end the new loop
		// at once; foreground timing also applies until setIsForeground(false).
		isContinueSearchLoop = true;
		isForeground = true;
		receivedBluetusList = Collections.synchronizedList(new ArrayList<Bluetus>(0));

		HANDLER.post(new Runnable() {
			@Override
			public void run() {

				// The loop sleeps for whole search and delay periods, so it runs on its own thread
				// instead of the main one.
				bluetusReceiveThread = new Thread(new Runnable() {
					@Override
					public void run() {
						startSearch();
					}
				});
				bluetusReceiveThread.start();

				if (onChangeBluetusServiceStateListener != null) {
					onChangeBluetusServiceStateListener.onStartBluetusReceiveService(RKZResponseStatus.SUCCESS_CODE_API,
							"Bluetus\u63a2\u7d22\u30b5\u30fc\u30d3\u30b9\u304c\u8d77\u52d5\u3055\u308c\u307e\u3057\u305f");
				}
			}
		});

	}

	@Override
	public void onDestroy() {

		// 繰り返し処理を行うフラグを終了状態にする
		isContinueSearchLoop = false;

		// Dropping the reference does not stop the thread; it ends when it next reads the cleared
		// flag.
		if (bluetusReceiveThread != null) {
			bluetusReceiveThread = null;
		}

		if (mBluReceive != null) {
			mBluReceive.releaseBluReceive();
			mBluReceive = null;
		}

		if (onChangeBluetusServiceStateListener != null) {
			onChangeBluetusServiceStateListener.onStopBluetusReceiveService();
		}
	}

	/**
	 * Bluetus探索処理.
	 */
	private void startSearch() {

		while (isContinueSearchLoop) {

			// The mode is read each round, so setIsForeground takes effect from the next round.
			if (isForeground) {
				searchTimeMillis = searchTimeMillisForForeground;
			} else {
				searchTimeMillis = searchTimeMillisForBackground;
			}

			// Cleared at the start of each round so a report holds only what this round found.
			receivedBluetusList.clear();

			// Null-checked because onDestroy may null the receiver while this thread is still
			// running.
			if (mBluReceive != null) {
				// The library takes whole seconds: 1000 ms gives 1, 1500 ms also 1, and anything
				// under 1000 ms gives 0, while the sleep below still uses the full milliseconds.
				mBluReceive.searchStart(searchTimeMillis / 1000, 20);
				Log.d(TAG, "Called searchStart()");
			}

			// 探索時間の間、受信を待つ
			try {
				Thread.sleep(searchTimeMillis);
			} catch (Exception e) {
				// catchした場合は処理しない
			}

			if (onReceivedBluetusListener != null) {
				// A snapshot, so the main-thread listener is not affected by the next round's
				// clear.
				final List<Bluetus> bluetusList = new ArrayList<Bluetus>(receivedBluetusList);
				HANDLER.post(new Runnable() {

						@Override
						public void run() {
							onReceivedBluetusListener.onReceivedBluetus(bluetusList);
						}
				});
			}
			

              if (onReceiveBeaconListener != null) { 
            	  // A second copy for this listener; each Runnable keeps the copy of its own round.
            	  final List<Bluetus> beaconList = new ArrayList<Bluetus>(receivedBluetusList);
            	  HANDLER.post(new Runnable() {
				@Override
				public void run() {
                  for (Bluetus enableBeacon : beaconList) {
                      // Each Bluetus becomes a BeaconInfoId with only ID and RSSI, and the
                      // listener is called once per entry; an empty round calls it not at all.
                      BeaconInfo beaconInf = new BeaconInfoId(enableBeacon.getId(), enableBeacon.getRssi(), null, null, null);
                      onReceiveBeaconListener.onReceiveBeacon(beaconInf);
                  }
				}
            	  });
              }

			// Counts consecutive rounds per mode, and a round in one mode resets the other count.
			// With the defaults, a foreground run ends after 1000 rounds (1000 s of search plus
			// 999 s of delay) and a background run after 10 rounds (about 19 s).
			if (isForeground) {
				// 最大回数まで連続で探索した場合は探索を終了する
				foregroundCount++;
				backgroundCount = 0;

				if (foregroundCount >= maxForegroundSearchCount) {
					// Breaking here skips the final delay.
					break;
				}

				delayTimeMillis = delayTimeMillisForForeground;

			} else {
				// 最大回数まで連続で探索した場合は探索を終了する
				foregroundCount = 0;
				backgroundCount++;

				if (backgroundCount >= maxBackgroundSearchCount) {
					break;
				}

				delayTimeMillis = delayTimeMillisForBackground;

			}

			try {
				Thread.sleep(delayTimeMillis);
			} catch (Exception e) {
				// catchした場合は処理しない
			}

		}

		// Reached by any exit from the loop; it ends the service and so leads to onDestroy.
		stopSelf();

	}

	/**
	 * フォアグラウンド時の探索時間設定.
	 * 
	 * @param timeMillis 時間(ミリ秒)
	 */
	static void setSearchTimeMillisForForeground(int timeMillis) {
		// These static values are read each round, so a change reaches a running loop from its
		// next round.
		BluetusReceiveServiceForClassic.searchTimeMillisForForeground = timeMillis;
	}

	/**
	 * バックグラウンド時の探索時間設定.
	 * 
	 * @param timeMillis 時間(ミリ秒)
	 */
	static void setSearchTimeMillisForBackground(int timeMillis) {
		BluetusReceiveServiceForClassic.searchTimeMillisForBackground = timeMillis;
	}

	/**
	 * フォアグラウンド時の探索間隔設定.
	 * 
	 * @param timeMillis 時間(ミリ秒)
	 */
	static void setDelayTimeMillisForForeground(int timeMillis) {
		BluetusReceiveServiceForClassic.delayTimeMillisForForeground = timeMillis;
	}

	/**
	 * バックグラウンド時の探索間隔設定.
	 * 
	 * @param timeMillis 時間(ミリ秒)
	 */
	static void setDelayTimeMillisForBackground(int timeMillis) {
		BluetusReceiveServiceForClassic.delayTimeMillisForBackground = timeMillis;
	}

	/**
	 * フォアグラウンド時の最大連続探索回数設定.
	 * 
	 * @param maxCount 回数
	 */
	static void setMaxForegroundSearchCount(int maxCount) {
		// A maximum of 1 or less ends the loop after its first round, since the count is already 1
		// when compared.
		BluetusReceiveServiceForClassic.maxForegroundSearchCount = maxCount;
	}

	/**
	 * バックグラウンド時の最大連続探索回数設定.
	 * 
	 * @param maxCount 回数
	 */
	static void setMaxBackgroundSearchCount(int maxCount) {
		BluetusReceiveServiceForClassic.maxBackgroundSearchCount = maxCount;
	}

	/**
	 * 繰り返し処理を行うフラグの設定.
	 * 
	 * @param value フラグ
	 */
	static void setIsContinueSearchLoop(boolean value) {
		// Read only at the top of each round; setting true cannot restart a loop that has already
		// ended.
		BluetusReceiveServiceForClassic.isContinueSearchLoop = value;
	}

	static boolean isForeground() {
		return isForeground;
	}

	/**
	 * フォアグラウンド状態の設定.
	 * 
	 * @param value 状態
	 */
	static void setIsForeground(boolean value) {
		BluetusReceiveServiceForClassic.isForeground = value;
	}

	/**
	 * Bluetus受信リスナの設定.
	 * 
	 * @param listener リスナ
	 */
	static void setOnReceivedBluetusListener(OnReceivedBluetusListener listener) {
		// The listeners are checked on the search thread and called from the main thread when each
		// posted Runnable runs.
		BluetusReceiveServiceForClassic.onReceivedBluetusListener = listener;
	}

	/**
	 * Bluetus受信サービスの状態変更リスナの設定.
	 * 
	 * @param listener リスナ
	 */
	static void setOnChangeBluetusServiceStateListener(
			OnChangeBluetusServiceStateListener listener) {
		BluetusReceiveServiceForClassic.onChangeBluetusServiceStateListener = listener;
	}

	static void setOnReceiveBeaconListener(OnReceiveBeaconListener listener) {
		BluetusReceiveServiceForClassic.onReceiveBeaconListener = listener;
	}

	/**
	 * Bluetusレシーバ.
	 */
	private class BluReceiveLib extends BluReceive {

		/**
		 * TAG.
		 */
		private final String TAG = "BluReceiveLib";

		/**
		 * コンストラクタ.
		 * 
		 * @param context コンテキスト
		 * @param organization 拡張キー
		 */
		private BluReceiveLib(Context context, String organization) {
			// The organization argument carries the stored SDK license key passed in onStart.
			super(context, organization);
		}

		/**
		 * 受信時処理.
		 * 
		 * @param info 受信情報
		 */
		@Override
		public void discoveredMsg(String[] info) {
			// Runs on the library's side while the search thread may clear or copy the same list;
			// the list is synchronized, so each add, clear and copy is whole.
			Bluetus receivedBluetus = new Bluetus(info[11], Integer.parseInt(info[3]));

			Log.d(TAG, "Called discoveredMsg(). id = " + receivedBluetus.getId() + ", rssi = "
					+ receivedBluetus.getRssi());

			receivedBluetusList.add(receivedBluetus);
		}

		/**
		 * 探索停止時処理.
		 */
		@Override
		public void searchStop() {
			// Only logs; rounds are timed by the search thread's own sleep, not by this callback.
			Log.d(TAG, "Called searchStop()");
		}
	}

}
