package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：メッセージビーコンタイプ
 */
public class BeaconInfoMessage extends BeaconInfo {
    private String title;                   ///< タイトル
    private String body;                    ///< 本文

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param title タイトル
     * @param body 本文
     */
    public BeaconInfoMessage(String beaconId, final Integer rssi, String title, String body) {
        // The type is always Message for this subclass. Title and body are stored as given, so
        // either may be null.
        super(beaconId, rssi, BeaconInfo.BeaconType.Message);
        this.title = title;
        this.body = body;
    }

    /**
     * メッセージビーコンタイプのタイトルを取得
     * @return メッセージビーコンタイプのタイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * メッセージビーコンタイプの本文を取得
     * @return メッセージビーコンタイプの本文
     */
    public String getBody() {
        return body;
    }

}
