package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：URLビーコンタイプ
 */
public class BeaconInfoUrl extends BeaconInfo {
    private String url;                     ///< URL

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param url URL
     */
    public BeaconInfoUrl(String beaconId, final Integer rssi, String url) {
        // The type is fixed to URL, and the URL string is stored without any checking.
        super(beaconId, rssi, BeaconInfo.BeaconType.URL);
        this.url = url;
    }

    /**
     * ビーコンURLビーコンタイプのURLを取得
     * @return URLビーコンタイプのURL
     */
    public String getUrl() {
        return url;
    }

}
