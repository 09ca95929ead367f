/*
 * Year wheel picker that keeps index-aligned label and value lists. populateYears fills them with
 * each year from a first to a last year inclusive, hands the labels to the wheel and selects the
 * first entry. There is no ALL entry here, so wheel positions map straight to years. Wheel
 * selection and selectLastYear pass the year at the chosen index to the YearSelectedListener.
 * indexOfYear and getSelectedYear convert between years and positions. Each method first offers
 * the call to PatchProxy and returns early when its result reports isSupport.
 */
package com.evmeto.lib.wheelpicker.date;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.wheelpicker.R;

import java.util.ArrayList;
import java.util.List;

public class DYYearPicker extends WheelPicker {
    public static PatchRedirect patchRedirect;
    public YearSelectedListener yearSelectedListener;

    public List<String> yearLabels = new ArrayList<>();
    /**
     * Kept aligned with yearLabels so that wheel position i is year yearValues.get(i).
     */
    public List<Integer> yearValues = new ArrayList<>();

    public DYYearPicker(Context context) {
        super(context);
        setUpPicker();
    }

    public DYYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPicker();
    }

    private void setUpPicker() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c49d54ad", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setItemTextSize((int) DatePickerUtils.spToPx(getContext(), 19));
        setVisibleItemCount(7);
        setSelectedItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_maincolor));
        setItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_midtitle_02));
        setAtmospheric(true);
        // Registers the still-empty labels list; populateYears later refills it and calls setData
        // again.
        super.setData(this.yearLabels);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object obj, int i) {
                if (PatchProxy.proxy(new Object[]{wheelPicker, obj, new Integer(i)}, this, patchRedirect, false, "c6f0070a", new Class[]{WheelPicker.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYYearPicker.this.yearSelectedListener != null) {
                    // The listener gets the year value at the selected position, not the label
                    // text.
                    DYYearPicker.this.yearSelectedListener.onYearSelected(((Integer) DYYearPicker.this.yearValues.get(i)).intValue());
                }
            }
        });
    }

    public void populateYears(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, patchRedirect, false, "7e033c79", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.yearLabels.clear();
        this.yearValues.clear();
        // populateYears(2019, 2022) yields four entries, 2019..2022; if the first year exceeds the
        // last, both lists stay empty.
        while (i <= i2) {
            this.yearLabels.add(i + DateConstants.YEAR_SUFFIX);
            this.yearValues.add(Integer.valueOf(i));
            i++;
        }
        super.setData(this.yearLabels);
        setSelectedItemPosition(0, false);
    }

    /**
     * Selects the latest year listed and reports it to the listener from this method.
     */
    public void selectLastYear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e2682c30", new Class[0], Void.TYPE).isSupport || this.yearValues == null) {
            return;
        }
        int size = this.yearValues.size() - 1;
        setSelectedItemPosition(size, false);
        if (this.yearSelectedListener != null) {
            this.yearSelectedListener.onYearSelected(this.yearValues.get(size).intValue());
        }
    }

    /**
     * Returns -1 when the year is not in the current list.
     */
    public int indexOfYear(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, "f9f8f0a3", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return this.yearValues.indexOf(Integer.valueOf(i));
    }

    public int getSelectedYear() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c350b54d", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Maps the wheel's current position back to its year value.
        return this.yearValues.get(getCurrentItemPosition()).intValue();
    }

    public void setYearSelectedListener(YearSelectedListener yearSelectedListener) {
        this.yearSelectedListener = yearSelectedListener;
    }

    public interface YearSelectedListener {
        public static PatchRedirect patchRedirect = null;

        void onYearSelected(int i);
    }
}
