package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：アプリ用自由フォーマットタイプ
 */
public class BeaconInfoFreeFormat extends BeaconInfo {
    /**
     * The array is stored and returned by reference without copying, so changes to it by a caller
     * are visible to every holder.
     */
    private byte[] freeFormat;                  ///< 自由フォーマット情報

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param freeFormat 自由フォーマット情報
     */
    public BeaconInfoFreeFormat(String beaconId, final Integer rssi, byte[] freeFormat) {
        // The Integer rssi is unboxed into the int parameter of the base constructor.
        super(beaconId, rssi, BeaconInfo.BeaconType.FreeFormat);
        this.freeFormat = freeFormat;
    }

    /**
     * ビーコン自由フォーマット情報を取得
     *
     * @return ビーコン自由フォーマット情報
     */
    public byte[] getFreeFormat() {
        return freeFormat;
    }
}
