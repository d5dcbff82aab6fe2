/*
 * String constants: on and off flag values and the user-agent SDK version.
 */
package jp.co.quarenia.android.baasatrakuza.client;

/**
 * 定義クラス<br>
 * 
 */
class Define {

	/** フラグON */
	static final String  FLG_ON  = "1";
	/** フラグOFF */
	static final String  FLG_OFF = "0";

	static final String BAAS_VERSION = "2.0.0";

}
