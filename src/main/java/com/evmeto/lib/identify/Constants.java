/*
 * Holds the strings shared by the OAID code: the DYKV store name and key for the cached OAID, the
 * log tag, and upper-case manufacturer names that IdSupplierFactory compares with the upper-cased
 * Build.MANUFACTURER.
 */
package com.evmeto.lib.identify;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface Constants {
	PatchRedirect patchRedirect = null;

	/**
	 * The same store name and key are used when onSuccess writes the OAID and when getOaid reads
	 * it back.
	 */
	String OAID_CACHE_NAME = "kv_map_oaid";

	String OAID_CACHE_KEY = "kv_key_oaid";

	String LOG_TAG = "DYOaidHelper";


	/**
	 * 荣耀
	 */
	String MANUFACTURER_HONOR = "HONOR";

	/**
	 * 华为
	 */
	String MANUFACTURER_HUAWEI = "HUAWEI";

	/**
	 * 小米
	 */
	String MANUFACTURER_XIAOMI = "XIAOMI";

	/**
	 * 黑鲨
	 */
	String MANUFACTURER_BLACKSHARK = "BLACKSHARK";

	/**
	 * vivo
	 */
	String MANUFACTURER_VIVO = "VIVO";

	/**
	 * oppo
	 */
	String MANUFACTURER_OPPO = "OPPO";


	/**
	 * 摩托罗拉
	 */
	String MANUFACTURER_MOTOROLA = "MOTOROLA";


	/**
	 * 联想
	 */
	String MANUFACTURER_LENOVO = "LENOVO";

	/**
	 * 华硕
	 */
	String MANUFACTURER_ASUS = "ASUS";


	/**
	 * 三星
	 */
	String MANUFACTURER_SAMSUNG = "SAMSUNG";


	/**
	 * 魅族
	 */
	String MANUFACTURER_MEIZU = "MEIZU";

	String MANUFACTURER_ALPS = "ALPS";

	/**
	 * 一加
	 */
	String MANUFACTURER_ONEPLUS = "ONEPLUS";


	/**
	 * 努比亚
	 */
	String MANUFACTURER_NUBIA = "NUBIA";

}
