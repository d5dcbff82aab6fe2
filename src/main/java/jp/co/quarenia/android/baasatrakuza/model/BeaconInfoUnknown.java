package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：不明タイプ
 */
public class BeaconInfoUnknown extends BeaconInfo {
    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     */
    public BeaconInfoUnknown(String beaconId, final Integer rssi) {
        // Carries only the ID and RSSI, for beacons whose format matched no other type.
        super(beaconId, rssi, BeaconInfo.BeaconType.Unknown);
    }
}
