/*
 * Serializable so it can be stored in the dialog fragment's argument Bundle.
 */
package com.evmeto.sdk.verification.polymerization.model;

import java.io.Serializable;

/**
 * Data of the combined (polymerization) check.
 */
public class PolymerizationBean implements Serializable {
    public String verifyData;
}
