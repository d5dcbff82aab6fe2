package jp.co.quarenia.android.baasatrakuza.model;

/**
 * スポットテナント情報(店舗情報)を表現するクラス
 */
public class SpotTenantInfo {
}
