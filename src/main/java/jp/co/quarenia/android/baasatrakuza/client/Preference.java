/*
 * Keeps the SDK's connection and tenant settings as strings in the application's default
 * SharedPreferences, with each key formed from the package name plus a field name. One eagerly
 * created instance is shared. Every accessor resolves the application context first, so any
 * Context from the same app reaches the same store. Setters write synchronously with commit(), and
 * getters return null for keys never written. Manually set license-key and Beaconets-password
 * values take precedence over the fetched ones, and the locale is stored as three parts that
 * getLocale reassembles.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

class Preference {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    static final Preference instance = new Preference();

    private Preference() {
    }

    static Preference getInstance() {
        return instance;
    }

    private SharedPreferences getDefaultSharedPreference(Context context) {
        // Using the application context means every caller gets the same default preferences,
        // whatever Context it passes.
        Context applicationContext = context.getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    private String getValue(Context context, String keyStr) {
        // Null default: an absent key yields null, which callers test with StringUtil.isEmpty.
        return getDefaultSharedPreference(context).getString(keyStr, null);
    }

    private void setValue(Context context, String keyStr, String valueStr) {
        SharedPreferences.Editor editor = getDefaultSharedPreference(context).edit();
        editor.putString(keyStr, valueStr);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    String getTenantId(Context context) {
        // Keys are full package-qualified strings; renaming one leaves values saved under the old
        // key unreachable.
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId");
    }

    void setTenantId(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId", value);
    }

    String getTenantSecurityKey(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey");
    }

    void setTenantSecurityKey(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey", value);
    }

    String getRegistEventNo(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo");
    }

    void setRegistEventNo(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo", value);
    }

    String getTenantBaseUrl(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl");
    }

    void setTenantBaseUrl(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl", value);
    }

    String getBasicAuthPassword(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword");
    }

    void setBasicAuthPassword(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword", value);
    }

    String getBasicAuthId(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId");
    }

    void setBasicAuthId(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId", value);
    }

    /**
     * Boxed Boolean parsed from the text that setUseBasicAuth stored through
     * StringUtil.parseString.
     */
    Boolean isUseBasicAuth(Context context) {
        return StringUtil.parseBoolean(getValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth"));
    }

    void setUseBasicAuth(Context context, boolean value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth", StringUtil.parseString(value));
    }

    String getSdkLicenseKey(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey");
    }

    void setSdkLicenseKey(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey", value);
    }

    String getBeaconetsAuthPassword(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword");
    }

    void setBeaconetsAuthPassword(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword", value);
    }

    /**
     * Manual overrides live under separate keys; InitializeConnection writes only the fetched
     * keys, so it leaves these unchanged.
     */
    String getBeaconetsAuthPasswordManuallySet(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set");
    }

    void setBeaconetsAuthPasswordManuallySet(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set", value);
    }

    String getSdkLicenseKeyManuallySet(Context context) {
        return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set");
    }

    void setSdkLicenseKeyManuallySet(Context context, String value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set", value);
    }

    /**
     * 使用するSDKライセンスキーの取得.
     *
     * @param context コンテキスト
     * @return 使用するSDKライセンスキー（手動設定されていればその値、されていなければ自動取得された値）
     */
    String getEnabledSdkLicenseKey(Context context) {

        // An empty or absent manual value falls back to the fetched key; for example, with no
        // manual value and a fetched "K", the method returns "K".
        String sdkLicenseKeyManuallySet = getSdkLicenseKeyManuallySet(context);
        if (StringUtil.isEmpty(sdkLicenseKeyManuallySet)) {
            return getSdkLicenseKey(context);
        } else {
            return sdkLicenseKeyManuallySet;
        }
    }

    /**
     * 使用するBeaconets認証用パスワードの取得.
     *
     * @param context コンテキスト
     * @return 使用するBeaconets認証用パスワード（手動設定されていればその値、されていなければ自動取得された値）
     */
    String getEnabledBeaconetsAuthPassword(Context context) {

        // Same precedence as getEnabledSdkLicenseKey: a non-empty manual password is used over the
        // one saved during initialization.
        String beaconetsAuthPasswordManuallySet = getBeaconetsAuthPasswordManuallySet(context);
        if (StringUtil.isEmpty(beaconetsAuthPasswordManuallySet)) {
            return getBeaconetsAuthPassword(context);
        } else {
            return beaconetsAuthPasswordManuallySet;
        }
    }

    /**
     * Rebuilds the saved Locale from its parts, or returns the device default when all three parts
     * are empty or absent.
     */
    Locale getLocale(Context context) {

        String language = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.language");
        String country = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.country");
        String variant = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant");

        // Branches go from fewest to most parts; for example, stored "ja", "JP" and "" give new
        // Locale("ja", "JP").
        if (StringUtil.isEmpty(language) && StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)) {
            return Locale.getDefault();
        } else if (StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)) {
            return new Locale(language);
        } else if (StringUtil.isEmpty(variant)) {
            return new Locale(language, country);
        } else {
            return new Locale(language, country, variant);
        }
    }

    /**
     * Locale getters return empty strings for missing parts, so Locale("ja") is saved as "ja", ""
     * and "", and getLocale reads it back as new Locale("ja").
     */
    void setLocale(Context context, Locale value) {
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.language", value.getLanguage());
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.country", value.getCountry());
        setValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant", value.getVariant());
    }
}
