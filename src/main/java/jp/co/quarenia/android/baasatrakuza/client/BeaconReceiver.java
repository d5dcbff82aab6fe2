/*
 * Turns BEACONETS receiver callbacks into this SDK's BeaconInfo models and hands them to one
 * static OnReceiveBeaconListener. onReceiveBeaconData switches on the profile code and casts the
 * profile to the matching type. It then builds the model from the beacon ID as a String, the RSSI
 * as an int and the profile's own fields, and posts the listener call through a Handler. Bluetooth
 * state and RSSI update callbacks do nothing, and no model is built while the listener is null.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.os.Handler;

import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileFreeFormat;
import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileID;
import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileMessage;
import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileURL;
import com.fujitsu.fnets.BEACONETS.Library.core.Profiles.ProfileWLANConnection;
import com.fujitsu.fnets.BEACONETS.Library.receiver.base.BeaconData;
import com.fujitsu.fnets.BEACONETS.Library.receiver.base.BluetoothState;
import com.fujitsu.fnets.BEACONETS.Library.receiver.base.IBEACONETSReceiver;

import jp.co.quarenia.android.baasatrakuza.listener.OnReceiveBeaconListener;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfo;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoFreeFormat;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoId;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoMessage;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoUnknown;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoUrl;
import jp.co.quarenia.android.baasatrakuza.model.BeaconInfoWLanConnection;

/**
 * BEACONETS受信クラス<br>.
 */
public class BeaconReceiver implements IBEACONETSReceiver {

	/**
	 * イベントリスナ.BEACONETS受信時の処理設定.
	 */
	private static OnReceiveBeaconListener onReceiveBeaconListener;

	/**
	 * Handler() binds to the Looper of the thread that constructs this receiver, so the listener
	 * runs on that thread instead of on the library's callback thread.
	 */
	private final Handler HANDLER = new Handler();

	/**
	 * The info built by the latest callback; each posted Runnable keeps the one built for it.
	 */
	private BeaconInfo beaconInf;

	/**
	 * Bluetooth状態更新処理.
	 */
	@Override
	public void onUpdateBluetoothState(BluetoothState state) {
		// no action
	}

	/**
	 * BEACONETSデータ受信処理.
	 */
	@Override
	public void onReceiveBeaconData(BeaconData beaconData) {
		// With no listener set, received data is dropped: nothing is built or posted.
		if (onReceiveBeaconListener != null) {
			// The profile code picks the cast for getProfile(); any code not listed falls to
			// default and yields a BeaconInfoUnknown holding only the ID and RSSI.
			switch (beaconData.getProfileCode()) {
				case URL:
					final ProfileURL profileUrl = (ProfileURL) beaconData.getProfile();
					// The (int) cast narrows the RSSI; for a floating value such as -67.8 it
					// truncates toward zero, giving -67.
					beaconInf =
							new BeaconInfoUrl(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI(),
									profileUrl.getURL());
					break;
				case Message:
					final ProfileMessage profileMessage = (ProfileMessage) beaconData.getProfile();
					beaconInf =
							new BeaconInfoMessage(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI(),
									profileMessage.getTitle(),
									profileMessage.getBody());
					break;
				case FreeFormat:
					final ProfileFreeFormat profileFreeFormat =
							(ProfileFreeFormat) beaconData
									.getProfile();
					beaconInf =
							new BeaconInfoFreeFormat(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI(), profileFreeFormat.getFreeFormat());
					break;
				case ID:
					final ProfileID profileId = (ProfileID) beaconData.getProfile();
					beaconInf =
							new BeaconInfoId(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI(),
									String.valueOf(profileId.getIdentifier1()),
									String.valueOf(profileId.getIdentifier2()),
									String.valueOf(profileId.getIdentifier3()));
					break;
				case WLANConnection:
					final ProfileWLANConnection profileWLAN =
							(ProfileWLANConnection) beaconData.getProfile();
					beaconInf =
							new BeaconInfoWLanConnection(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI(),
									profileWLAN.getSSID(),
									profileWLAN.getSecurityKey(),
									profileWLAN.getURL());
					break;
				default:
					// 未知のプロフィールコードの処理
					beaconInf =
							new BeaconInfoUnknown(String.valueOf(beaconData.getBeaconID()),
									(int) beaconData.getRSSI());
					break;
			}

			final BeaconInfo receivedBeaconInf = beaconInf;
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					// The static listener is read when the Runnable runs, so a listener replaced
					// in between receives this info.
					onReceiveBeaconListener
							.onReceiveBeacon(receivedBeaconInf);
				}
			});

		}
	}

	@Override
	public void onUpdateBeaconRSSI(BeaconData beaconData) {
		// no action
	}

	/**
	 * 受信時の処理設定メソッド.
	 * 
	 * @param listener OnReceiveBeaconListener
	 */
	static void setOnReceiveBeaconListener(OnReceiveBeaconListener listener) {
		// Static, so every BeaconReceiver, including each new one registered by
		// BeaconReceiverClient.startBeacon, shares this listener.
		onReceiveBeaconListener = listener;
	}

}
