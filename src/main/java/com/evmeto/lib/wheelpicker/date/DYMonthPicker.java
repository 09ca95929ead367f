/*
 * Month wheel picker that keeps two index-aligned lists: the labels handed to the wheel and the
 * month numbers behind them. After any populate call, position 0 is the ALL_LABEL entry with value
 * -1. setDateRange stores {year, month, day} start and end arrays and builds the start-year list.
 * populateStartRange, populateFullYear and populateEndRange rebuild both lists for the first, a
 * middle or the last year of the range, and record which one in rangeState. Wheel selection and
 * selectLastMonth pass the month value at the chosen index, not its label, to the
 * MonthSelectedListener. Each method first offers the call to PatchProxy and returns early when
 * its result reports isSupport.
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

public class DYMonthPicker extends WheelPicker {
    public static PatchRedirect patchRedirect;
    /**
     * May stay null; every callback site checks it before notifying.
     */
    public MonthSelectedListener monthSelectedListener;

    // Labels shown in the wheel and the month values behind them; -1 stands for "all"
    public List<String> monthLabels = new ArrayList<>();
    /**
     * Position i on the wheel always maps to monthValues.get(i), so both lists must be cleared and
     * filled together.
     */
    public List<Integer> monthValues = new ArrayList<>();

    // Dates as {year, month, day}
    public int[] startDate;
    /**
     * Index 0 is the year and index 1 the month; both arrays must be set before any populate
     * method except populateFullYear runs.
     */
    public int[] endDate;

    public static final int RANGE_START = 0;
    public static final int RANGE_FULL = 1;
    public static final int RANGE_END = 2;

    /**
     * Set to 0 by populateStartRange, 1 by populateFullYear and 2 by populateEndRange, matching
     * the RANGE_ constants above.
     */
    public int rangeState;

    public DYMonthPicker(Context context) {
        super(context);
        setUpPicker();
    }

    public DYMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPicker();
    }

    /**
     * Sets 19sp text converted to pixels, seven visible rows and theme colors, then installs the
     * listener that turns wheel positions into month values.
     */
    private void setUpPicker() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2acf97b6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setItemTextSize((int) DatePickerUtils.spToPx(getContext(), 19));
        setVisibleItemCount(7);
        setSelectedItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_maincolor));
        setItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_midtitle_02));
        setAtmospheric(true);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object obj, int i) {
                if (PatchProxy.proxy(new Object[]{wheelPicker, obj, new Integer(i)}, this, patchRedirect, false, "0a2bc1d1", new Class[]{WheelPicker.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYMonthPicker.this.monthSelectedListener != null) {
                    // Position 0 is the ALL entry, so the listener receives -1 when it is picked.
                    DYMonthPicker.this.monthSelectedListener.onMonthSelected(((Integer) DYMonthPicker.this.monthValues.get(i)).intValue());
                }
            }
        });
    }

    /**
     * startDate and endDate must be set first, through setDateRange; the flag z only controls the
     * setSelectedItemPosition(0, false) call.
     */
    public void populateEndRange(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f836b05a", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.monthLabels.clear();
        this.monthValues.clear();
        this.monthLabels.add(DateConstants.ALL_LABEL);
        this.monthValues.add(-1);
        // Up to the end month, starting at the start month when both dates share a year
        int i = this.endDate[1];
        // For start {2020, 3} and end {2020, 8} the months run 3..8; for start {2019, 3} and end
        // {2020, 8} they run 1..8, after the ALL entry.
        for (int i2 = this.startDate[0] == this.endDate[0] ? this.startDate[1] : 1; i2 <= i; i2++) {
            this.monthLabels.add(i2 + DateConstants.MONTH_SUFFIX);
            this.monthValues.add(Integer.valueOf(i2));
        }
        // The wheel is given the monthLabels list object itself, the same list the populate
        // methods later clear and refill.
        super.setData(this.monthLabels);
        this.rangeState = 2;
        if (z) {
            setSelectedItemPosition(0, false);
        }
    }

    public void populateStartRange(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "06039cec", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.monthLabels.clear();
        this.monthValues.clear();
        this.monthLabels.add(DateConstants.ALL_LABEL);
        this.monthValues.add(-1);
        // From the start month, ending at the end month when both dates share a year
        int i = this.startDate[1];
        // For start {2021, 10} and end {2023, 4} this gives 10..12; for start {2021, 10} and end
        // {2021, 11} it gives 10..11.
        int i2 = 12;
        if (this.startDate[0] == this.endDate[0]) {
            i2 = this.endDate[1];
        }
        for (int i3 = i; i3 <= i2; i3++) {
            this.monthLabels.add(i3 + DateConstants.MONTH_SUFFIX);
            this.monthValues.add(Integer.valueOf(i3));
        }
        super.setData(this.monthLabels);
        this.rangeState = 0;
        if (z) {
            setSelectedItemPosition(0, false);
        }
    }

    /**
     * Rebuilds the start-year list and moves the wheel back to position 0, the ALL entry.
     */
    public void resetToStartRange() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50df330e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        populateStartRange(true);
    }

    /**
     * Lists every month 1..12 after the ALL entry; unlike the other two populate methods it never
     * calls setSelectedItemPosition.
     */
    public void populateFullYear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ca9db996", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.monthLabels.clear();
        this.monthValues.clear();
        this.monthLabels.add(DateConstants.ALL_LABEL);
        this.monthValues.add(-1);
        for (int i = 1; i <= 12; i++) {
            this.monthLabels.add(i + DateConstants.MONTH_SUFFIX);
            this.monthValues.add(Integer.valueOf(i));
        }
        super.setData(this.monthLabels);
        this.rangeState = 1;
    }

    /**
     * Moves to the last entry and passes its value to the listener here in this method.
     */
    public void selectLastMonth() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9a349b9d", new Class[0], Void.TYPE).isSupport || this.monthValues == null) {
            return;
        }
        int size = this.monthValues.size() - 1;
        setSelectedItemPosition(size, false);
        if (this.monthSelectedListener != null) {
            this.monthSelectedListener.onMonthSelected(this.monthValues.get(size).intValue());
        }
    }

    /**
     * Returns -1 for a month that is not listed; asking for -1 returns 0, the ALL entry.
     */
    public int indexOfMonth(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, "50eba299", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return this.monthValues.indexOf(Integer.valueOf(i));
    }

    public int getRangeState() {
        return this.rangeState;
    }

    /**
     * Translates the wheel's current position back to a month number, giving -1 when ALL is
     * selected.
     */
    public int getSelectedMonth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "66ab7ad1", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return this.monthValues.get(getCurrentItemPosition()).intValue();
    }

    public void setMonthSelectedListener(MonthSelectedListener monthSelectedListener) {
        this.monthSelectedListener = monthSelectedListener;
    }

    /**
     * Keeps the given arrays themselves in the fields, then shows the start-year list with
     * position 0 selected.
     */
    public void setDateRange(int[] iArr, int[] iArr2) {
        if (PatchProxy.proxy(new Object[]{iArr, iArr2}, this, patchRedirect, false, "da30a89c", new Class[]{int[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        this.startDate = iArr;
        this.endDate = iArr2;
        populateStartRange(true);
    }

    /**
     * Receives a month from 1 to 12, or -1 for the ALL entry.
     */
    public interface MonthSelectedListener {
        public static PatchRedirect patchRedirect = null;

        void onMonthSelected(int i);
    }
}
