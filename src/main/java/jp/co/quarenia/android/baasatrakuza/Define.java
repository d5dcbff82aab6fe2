/*
 * Constants shared by the screens: tenant key, test user id, user number and code.
 */
package jp.co.quarenia.android.baasatrakuza;

/**
 * 定義ファイル.
 */
class Define {

    static String TEST_TENANT_KEY = "YOUR_TENANT_KEY";
    static String TEST_USER_ID = "200020000000001";
    static String TEST_USER_NO = "APP00002";
    static String TEST_CODE = "0001";
}
