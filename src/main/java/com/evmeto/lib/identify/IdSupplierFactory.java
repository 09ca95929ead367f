/*
 * Maps the device manufacturer to an OAID supplier in two steps: the upper-cased
 * Build.MANUFACTURER name becomes an integer id, and the id picks the supplier class. An empty or
 * unmatched name gives null, which initialize treats as an unsupported device.
 */
package com.evmeto.lib.identify;

import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.identify.supplier.asus.ASUSDeviceIDHelper;
import com.evmeto.lib.identify.supplier.huawei.HuaweiIdSupplier;
import com.evmeto.lib.identify.supplier.lenovo.LenovoIdSupplier;
import com.evmeto.lib.identify.supplier.meizu.MeizuIdSupplier;
import com.evmeto.lib.identify.supplier.nubia.NubiaOpenIdSupplier;
import com.evmeto.lib.identify.supplier.oneplus.OnePlusIdSupplier;
import com.evmeto.lib.identify.supplier.oppo.OppoOpenIdSupplier;
import com.evmeto.lib.identify.supplier.samsung.SamsungIdSupplier;
import com.evmeto.lib.identify.supplier.vivo.VivoIdSupplier;
import com.evmeto.lib.identify.supplier.xiaomi.XiaomiIdSupplier;

public class IdSupplierFactory {

	public static PatchRedirect patchRedirect;

	/**
	 * 根据不同厂商返回不同的获取OAID的实现类
	 */
	public static IdSupplier createSupplier() {

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "00f6601b", new Class[0], IdSupplier.class);
		if (proxyResult.isSupport) {
			return (IdSupplier) proxyResult.result;
		}

		String manufacturer = Build.MANUFACTURER;


		LibIdentifyLogUtil.log(Constants.LOG_TAG, manufacturer);

		// An empty or null manufacturer cannot be matched, so no supplier is returned.
		if (TextUtils.isEmpty(manufacturer)) {
			return null;
		}

		// Upper-casing lets a value such as "Huawei" become "HUAWEI", match its constant, get id 1
		// and so a HuaweiIdSupplier.
		manufacturer = manufacturer.toUpperCase();

		int id = 0;

		// Several names share an id, as HUAWEI and HONOR both give 1; any name not listed, such as
		// ALPS, becomes -1.
		switch (manufacturer) {
			case Constants.MANUFACTURER_HUAWEI:
				id = 1;
				break;
			case Constants.MANUFACTURER_HONOR:
				id = 1;
				break;
			case Constants.MANUFACTURER_XIAOMI:
				id = 2;
				break;
			case Constants.MANUFACTURER_BLACKSHARK:
				id = 3;
				break;
			case Constants.MANUFACTURER_VIVO:
				id = 4;
				break;
			case Constants.MANUFACTURER_OPPO:
				id = 5;
				break;
			case Constants.MANUFACTURER_ONEPLUS:
				id = 6;
				break;
			case Constants.MANUFACTURER_NUBIA:
				id = 7;
				break;
			case Constants.MANUFACTURER_MEIZU:
				id = 8;
				break;
			case Constants.MANUFACTURER_SAMSUNG:
				id = 9;
				break;
			case Constants.MANUFACTURER_LENOVO:
				id = 10;
				break;
			case Constants.MANUFACTURER_MOTOROLA:
				id = 11;
				break;
			case Constants.MANUFACTURER_ASUS:
				id = 12;
				break;
			default:
				id = -1;
				break;
		}

		// Ids are grouped onto shared suppliers: BLACKSHARK gives 3 and falls through to
		// XiaomiIdSupplier, and MOTOROLA gives 11 and gets LenovoIdSupplier.
		switch (id) {
			case 1:
			case 0:
				return new HuaweiIdSupplier();
			case 3:
			case 2:
				return new XiaomiIdSupplier();
			case 4:
				return new VivoIdSupplier();
			case 5:
				return new OppoOpenIdSupplier();

			case 6:
				return new OnePlusIdSupplier();
			case 7:
				return new NubiaOpenIdSupplier();
			case 8:
				return new MeizuIdSupplier();
			case 9:
				return new SamsungIdSupplier();
			case 10:
			case 11:
				return new LenovoIdSupplier();
			case 12:
				return new ASUSDeviceIDHelper();
		}


		// Reached for id -1, the default for an unmatched name; the caller then reports the device
		// as unsupported.
		LibIdentifyLogUtil.log(Constants.LOG_TAG, "不支持OAID读取");

		return null;
	}
}
