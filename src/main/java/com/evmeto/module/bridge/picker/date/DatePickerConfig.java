/*
 * Serializable bag of date picker settings, with public mutable fields and no logic, so callers
 * set each field directly.
 */
package com.evmeto.module.bridge.picker.date;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.bridge.picker.common.BtnStateConfig;
import com.evmeto.module.bridge.picker.common.CommonConfig;
import com.evmeto.module.bridge.picker.common.ItemConfig;

import java.io.Serializable;

public class DatePickerConfig implements Serializable {
    /**
     * Being static, Java serialization leaves it out of each instance.
     */
    public static PatchRedirect patch$Redirect;
    //通用
    public CommonConfig common;
    public ItemConfig item;
    public BtnStateConfig rightBtn;
    /**
     * Uses the same button state type as rightBtn.
     */
    public BtnStateConfig title;

    public DateResult data;
    public int defaultSelected;
    public int formatType;
}
