package jp.co.quarenia.android.baasatrakuza.model;

/**
 * ビーコン情報：IDビーコンタイプ
 */
public class BeaconInfoId extends BeaconInfo {
    private String identifier1;                 ///< IDビーコン：ID1
    private String identifier2;                 ///< IDビーコン：ID2
    private String identifier3;                 ///< IDビーコン：ID3

    /**
     * コンストラクタ
     * @param beaconId Beacon Id
     * @param rssi RSSI
     * @param identifier1 IDビーコン：ID1
     * @param identifier2 IDビーコン：ID2
     * @param identifier3 IDビーコン：ID3
     */
    public BeaconInfoId(String beaconId, final Integer rssi, String identifier1,
                        String identifier2, String identifier3) {
        // The type is fixed to ID. The three identifiers are stored as given, and null is allowed.
        super(beaconId, rssi, BeaconInfo.BeaconType.ID);
        this.identifier1 = identifier1;
        // identifier2 and identifier3 are independent of identifier1, and nothing here checks them
        // or relates them to one another.
        this.identifier2 = identifier2;
        this.identifier3 = identifier3;
    }

    /**
     * ビーコンIDビーコンタイプのidentifier1を取得
     * @return IDビーコンタイプのidentifier1
     */
    public String getIdentifier1() {
        return identifier1;
    }
    /**
     * ビーコンIDビーコンタイプのidentifier2を取得
     * @return IDビーコンタイプのidentifier2
     */
    public String getIdentifier2() {
        return identifier2;
    }
    /**
     * ビーコンIDビーコンタイプのidentifier3を取得
     * @return IDビーコンタイプのidentifier3
     */
    public String getIdentifier3() {
        return identifier3;
    }
}
