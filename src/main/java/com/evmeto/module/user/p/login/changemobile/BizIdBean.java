/*
 * Both values are kept as strings, so callers compare status with "1" as text.
 */
package com.evmeto.module.user.p.login.changemobile;

import java.io.Serializable;

/**
 * Answer to the phone info request: the change's business id and whether face check is on ("1").
 */
public class BizIdBean implements Serializable {
    public String bizId;
    public String status;
}
