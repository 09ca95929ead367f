/*
 * Holds only the status string the server returns for the QR code.
 */
package com.evmeto.module.user.p.login.scan;

import java.io.Serializable;

/**
 * State of a scan-login QR code.
 */
public class ScanLoginBean implements Serializable {
    public String status;
}
