/*
 * Groups verification constants in nested annotation types: bundle key strings, verification type
 * ints and error code ints.
 */
package com.evmeto.api.user.constant;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface DYVerify {
    PatchRedirect patch$Redirect = null;

    /**
     * SOURCE retention drops these annotations at compile time, so reflection cannot read them and
     * only their constants stay usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    @interface BundleKey {

        public static PatchRedirect patch$Redirect = null;
        // The writer and the reader of each value must use the same key constant for a lookup to
        // match.
        String KEY_SCENES = "scenes";
        String VERIFY_TYPE = "verify_type";
        String KEY_BIZLABEL = "bizLabel";

        String NEED_IDENTITY = "need_identity";//通用传参,如果是申诉进入绑定,需要传此参实名
        String BP_THEN_IDENTITY = "bp_then_identity";//通用传参,如果是实名进入绑手机,需要传此参绑定完成后实名
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    @interface VerifyType {

        public static PatchRedirect patch$Redirect = null;
        int PHONE_BIND = 1;
        int IDENTITY_VERIFY = 2;
        int FACE_VERIFY = 3;
    }

    /**
     * The codes are not contiguous: DEFAULT is 7 and FAIL_BY_CAMERA is 8. Compare against the
     * named constants rather than treating the values as a range or an index.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    @interface Error {

        public static PatchRedirect patch$Redirect = null;
        /**
         * 用户未登录
         */
        int NO_LOGIN = 1;
        /**
         * 用户未绑定手机
         */
        int NO_NUMBER_BIND = 2;
        /**
         * 用户未绑定身份证
         */
        int NO_IDENT_BIND = 4;
        /**
         * 用户验证失败
         */
        int FAIL_VERIFY = 5;

        /**
         * 相机失败
         */
        int FAIL_BY_CAMERA = 8;
        /**
         * 未定义
         */
        int DEFAULT = 7; //默认
    }
}
