package jp.co.quarenia.android.baasatrakuza.model;

/**
 * 受信したBluetus情報
 */
public class Bluetus {
    private String id;                      ///< Bluetus ID
    /**
     * This is a primitive int, so unlike the Integer RSSI that BeaconInfo subclasses take, it can
     * never be null.
     */
    private int rssi;                       ///< RSSI

    /**
     * コンストラクタ
     * @param id Bluetus ID
     * @param rssi RSSI
     */
    public Bluetus(String id, int rssi) {
        this.id = id;
        this.rssi = rssi;
    }

    /**
     * Bluetus IDを取得
     * @return Bluetus ID
     */
    public String getId() {
        return id;
    }

    /**
     * Rssiを取得
     * @return Rssi
     */
    public int getRssi() {
        return rssi;
    }
}
