package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：WLAN接続ビーコンタイプ
 */
public class BeaconInfoWLanConnection extends BeaconInfo {
    private String ssid;                     ///< SSID
    private String securityKey;              ///< SecurityKey
    private String url;                      ///< URL

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param ssid SSID
     * @param securityKey SecurityKey
     * @param url URL
     */
    public BeaconInfoWLanConnection(String beaconId, final Integer rssi, String ssid,
                                          String securityKey, String url) {
        // The type is fixed to WLANConnection. The SSID, key and URL are stored as given, without
        // any checking.
        super(beaconId, rssi, BeaconInfo.BeaconType.WLANConnection);
        this.ssid = ssid;
        // securityKey is held as a plain String and returned as is by getSecurityKey.
        this.securityKey = securityKey;
        this.url = url;
    }

    /**
     * ビーコンWLAN接続ビーコンタイプのSSIDを取得
     * @return WLAN接続ビーコンタイプのSSID
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * ビーコンWLAN接続ビーコンタイプのSecurityKeyを取得
     * @return WLAN接続ビーコンタイプのSecurityKey。
     */
    public String getSecurityKey() {
        return securityKey;
    }

    /**
     * ビーコンWLAN接続ビーコンタイプのURLを取得
     * @return WLAN接続ビーコンタイプのURL。
     */
    public String getUrl() {
        return url;
    }
}
