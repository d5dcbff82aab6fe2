package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報(リサーチ側共通)
 */
public abstract class BeaconInfo {
    /**
     * Each subclass passes its own constant to the constructor, so getType tells which subclass,
     * and which getters, an instance has.
     */
    public enum BeaconType {
        /** WlanConnectionビーコン */
        WLANConnection,
        /** URLビーコン */
        URL,
        /** メッセージビーコン */
        Message,
        /** IDビーコン */
        ID,
        /** アプリ用自由フォーマットビーコン */
        FreeFormat,
        /** 不明 */
        Unknown
    }

    /**
     * A public no-argument construction leaves beaconId, rssi and type all null. Only the
     * package-private constructor sets them.
     */
    private String beaconId;                        ///< Beaconアドレス(ユニーク)

    private Integer rssi;                           ///< RSSI
    private BeaconType type;                        ///< ビーコンタイプ


    /**
     * コンストラクタ
     */
    public BeaconInfo() {

    }

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param type ビーコンタイプ
     */
    BeaconInfo(String beaconId, int rssi, BeaconType type) {
        this.beaconId = beaconId;
        // The int is boxed into the Integer field.
        this.rssi = rssi;
        this.type = type;
    }

    /**
     * ビーコンIDを取得
     * @return ビーコンID
     */
    public String getBeaconId() {
        return beaconId;
    }

    /**
     * Rssiを取得
     * @return ビーコンのRssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * BeaconTypeを取得
     * @return ビーコンのBeaconType
     */
    public  BeaconType getType() {
        return type;
    }
}
