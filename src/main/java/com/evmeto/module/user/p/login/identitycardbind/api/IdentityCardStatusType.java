/*
 * String status codes for certification, from not verified "0" to failed "3", kept in source only.
 */
package com.evmeto.module.user.p.login.identitycardbind.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IdentityCardStatusType {
    String VERIFY_NO = "0";//未认证
    String VERIFY_ING = "1";//认证中
    String VERIFY_PASS = "2";//认证通过
    String VERIFY_UNPASS = "3";//认证失败
}
