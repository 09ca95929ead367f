package com.evmeto.lib.identify.supplier.oppo;

import com.evmeto.lib.identify.supplier.oneplus.OnePlusIdSupplier;

/**
 * OPPO phones publish the OAID through the same OpenID service (com.heytap.openid) as OnePlus.
 */
public class OppoOpenIdSupplier extends OnePlusIdSupplier {
}
