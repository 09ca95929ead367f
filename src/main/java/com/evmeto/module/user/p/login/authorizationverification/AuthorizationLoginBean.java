/*
 * Holds only the status string from the answer to the check.
 */
package com.evmeto.module.user.p.login.authorizationverification;

import java.io.Serializable;

/**
 * Answer to an authorization-login check.
 */
public class AuthorizationLoginBean implements Serializable {
    public String status;
}
