/*
 * Holds one permission request: the context, request code and callback, plus parallel arrays of
 * permission names, titles and descriptions that a caller walks through one entry at a time. The
 * only mutable state is index, which selects the current entry for getPermission, getTitle and
 * getDescription. It is moved from outside through setIndex, and isLastPermission compares it
 * against the permissions array. Instances come only through Builder. Its build returns a
 * proxy-supplied object when PatchProxy reports isSupport; otherwise it passes itself to the
 * private constructor.
 */
package com.evmeto.sdk.permission.config;

import android.content.Context;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.callback.IDYSettingGuideDialogCallback;

/**
 * 权限配置模型
 */

public class PermissionInfo {
    public static PatchRedirect patchRedirect;

    public final Context context;
    public final IDYPermissionCallback callback;
    public final boolean required;
    public final boolean guideEnabled;
    public final int requestCode;
    public final String[] permissions;//权限数组
    public final String[] descriptions;//当前权限描述
    public final String[] titles;//当前权限前的标题
    /**
     * Cursor into all three arrays, starting at 0. It is public and setIndex does not range-check
     * it, so each getter below checks it against its own array's length.
     */
    public int index = 0;//角标
    @Nullable
    public final IDYSettingGuideDialogCallback settingGuideCallback;//引导设置页面的回调

    public int getRequestCode() {

        return requestCode;
    }

    public IDYPermissionCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取当前权限对应的字符串
     */

    public String getPermission() {
        // Returns an empty string instead of throwing when the array is null or empty or index has
        // run past the end. For example, two permissions with index 2 gives "".
        if (null == permissions || permissions.length == 0 || index >= permissions.length) {
            return "";
        }

        return permissions[index];
    }

    /**
     * 获取当前权限对应的描述
     */

    public String getDescription() {
        if (null == descriptions || descriptions.length == 0 || index >= descriptions.length) {
            return "";
        }

        return descriptions[index];
    }

    /**
     * 获取当前权限标题
     */

    public String getTitle() {
        // Titles are read at the same index as permissions, so a shorter titles array yields ""
        // for later entries. With permissions {CAMERA, RECORD_AUDIO}, titles {"A"} and index 1,
        // getPermission returns RECORD_AUDIO while getTitle returns "".
        if (null == titles || titles.length == 0 || index >= titles.length) {
            return "";
        }

        return titles[index];
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String[] getDescriptions() {
        return descriptions;
    }

    public String[] getTitles() {
        return titles;
    }

    public String[] getPermissions() {
        return permissions;
    }

    @Nullable
    public IDYSettingGuideDialogCallback getSettingGuideCallback() {
        return settingGuideCallback;
    }

    /**
     * Unlike the getters above, it has no null guard, so permissions must be set before calling.
     * With an empty array, index 0 is compared against -1 and the result is false.
     */
    public boolean isLastPermission() {
        return index == permissions.length - 1;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isGuideEnabled() {
        return guideEnabled;
    }

    /**
     * Copies the builder's values field by field through the static accessors. The arrays are
     * shared rather than copied, so later writes into an array given to the builder show up here.
     * index keeps its initial 0.
     */
    private PermissionInfo(Builder builder) {
        this.context = Builder.getContext(builder);
        this.requestCode = Builder.getRequestCode(builder);
        this.callback = Builder.getCallback(builder);
        this.permissions = Builder.getPermissions(builder);
        this.titles = Builder.getTitles(builder);
        this.descriptions = Builder.getDescriptions(builder);
        this.guideEnabled = Builder.isGuideEnabled(builder);
        this.settingGuideCallback = Builder.getSettingGuideCallback(builder);
        this.required = Builder.isRequired(builder);
    }


    /**
     * Takes the three required values in its constructor and the optional arrays, flags and guide
     * callback through setters that return this for chaining. guideEnabled and required start
     * false.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;

        public final Context context;
        public final IDYPermissionCallback callback;
        public final int requestCode;
        public String[] permissions;//权限数组
        public String[] titles;//标题
        public String[] descriptions;//当前权限描述
        public boolean guideEnabled = false;
        public IDYSettingGuideDialogCallback settingGuideCallback;
        public boolean required;

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getRequestCode(Builder builder) {
            return builder.requestCode;
        }

        public static IDYPermissionCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static String[] getPermissions(Builder builder) {
            return builder.permissions;
        }

        public static String[] getTitles(Builder builder) {
            return builder.titles;
        }

        public static String[] getDescriptions(Builder builder) {
            return builder.descriptions;
        }

        public static boolean isGuideEnabled(Builder builder) {
            return builder.guideEnabled;
        }

        public static IDYSettingGuideDialogCallback getSettingGuideCallback(Builder builder) {
            return builder.settingGuideCallback;
        }

        public static boolean isRequired(Builder builder) {
            return builder.required;
        }

        /**
         * @param context     上下文
         * @param requestCode 业务层请求id
         * @param callback    基础回调
         */
        public Builder(Context context, int requestCode, IDYPermissionCallback callback) {
            this.context = context;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        /**
         * 设置权限描述
         */
        public Builder setDescriptions(String... permissions) {
            // The parameter is named permissions but fills descriptions. A call with no arguments
            // stores an empty varargs array rather than null.
            this.descriptions = permissions;
            return this;
        }

        public Builder setTitles(String... permissions) {
            this.titles = permissions;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setSettingGuideCallback(IDYSettingGuideDialogCallback callback) {
            this.settingGuideCallback = callback;
            return this;
        }

        public Builder setGuideEnabled(boolean enable) {
            this.guideEnabled = enable;
            return this;
        }

        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * When the proxy does not intercept, each call makes a new PermissionInfo at index 0 from
         * the builder's current values. One builder can therefore produce several instances
         * sharing the same arrays.
         */
        public PermissionInfo build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "5f97f1bd",
                    new Class[]{}, PermissionInfo.class);
            if (result.isSupport) {
                return (PermissionInfo) result.result;
            }
            return new PermissionInfo(this);
        }
    }


}
