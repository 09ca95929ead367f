/*
 * Fills a wheel with a 全部 entry followed by day labels such as 5日. The days cover a whole month,
 * the start month from the start day onward, or the end month up to the end day. labels and values
 * are parallel lists: position i displays labels[i] and reports values[i], with -1 for 全部.
 * setRange must store the start and end arrays before populateRangeDays or populateEndDays can
 * read them. Scrolling maps the position through values and forwards the day to the
 * DaySelectedListener.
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
import java.util.Calendar;
import java.util.List;

/**
 * 天数选择器
 */
public class DYDayPicker extends WheelPicker {
    public static PatchRedirect patchRedirect;
    public static final int MODE_FROM_START = 0;
    public static final int MODE_FULL = 1;
    public static final int MODE_TO_END = 2;
    public static final int MODE_EMPTY = 3;

    /**
     * Every populate method clears both lists and adds 全部 with -1 first, so position 0 is always
     * the 全部 entry once the wheel is filled.
     */
    public List<String> labels = new ArrayList<>();
    public List<Integer> values = new ArrayList<>();

    public int[] startDate;
    public int[] endDate;
    /**
     * This Calendar is static, so one instance is shared by every picker. Each use sets the year,
     * day and month before reading from it.
     */
    public static final Calendar calendar = Calendar.getInstance();
    /**
     * Records which populate method last filled the wheel, as one of the MODE_ constants.
     */
    public int mode;

    public DaySelectedListener listener;
    /**
     * The length of the month last passed to populateMonth; no other method writes it.
     */
    public int maxDaysInMonth;

    public DYDayPicker(Context context) {
        super(context);
        initViews();
    }

    public DYDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"30689ba2" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        setItemTextSize(DatePickerUtils.spToPx(getContext(), 19));
        setVisibleItemCount(7);
        setSelectedItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_maincolor));
        setItemTextColor(BaseThemeUtils.getColor(getContext(), R.attr.ft_midtitle_02));
        setAtmospheric(true);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object o, int pos) {
                if(PatchProxy.proxy(new Object[]{wheelPicker,o,new Integer(pos)} ,this ,patchRedirect ,false ,"a0bd404d" ,new Class[]{WheelPicker.class,Object.class,int.class} ,Void.TYPE).isSupport) {
                    return;
                }
                if (DYDayPicker.getDaySelectedListener(DYDayPicker.this) != null) {
                    // pos indexes values, so choosing 全部 reports -1.
                    DYDayPicker.getDaySelectedListener(DYDayPicker.this).onDaySelected(values.get(pos));
                }
            }
        });
    }

    public interface DaySelectedListener {
        PatchRedirect patchRedirect = null;

        void onDaySelected(int day);

    }

    public static DaySelectedListener getDaySelectedListener(DYDayPicker dayPicker) {
        return dayPicker.listener;
    }

    /**
     * 只显示“全部”条目
     */
    public void populateAllOnly() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"77da79bd" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        labels.clear();
        values.clear();
        labels.add("全部");
        values.add(-1);
        super.setData(labels);
        mode = MODE_EMPTY;
        setSelectedItemPosition(0);
    }

    public void setDaySelectedListener(DaySelectedListener listener) {
        this.listener = listener;
    }

    public void selectLastDay() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"bc763db1" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        if (values == null) return;
        int lastIndex = values.size() - 1;
        // Example: after populateMonth for a 31-day month, the last index is 31 and 31 is
        // reported. The listener is called directly here rather than through the wheel.
        setSelectedItemPosition(lastIndex, false);
        listener.onDaySelected(values.get(lastIndex));
    }

    public int getSelectedDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"c75bd902" ,new Class[0] ,Integer.TYPE);
        if(result.isSupport) {
            return (Integer) result.result;
        }
        // Returns -1 when the 全部 entry is selected.
        return values.get(getCurrentItemPosition());
    }

    /**
     * 根据开始日期和结束日期，显示天数条目
     *
     * @param selectFirst 是否选中第一个
     */
    public void populateRangeDays(boolean selectFirst) {
        if(PatchProxy.proxy(new Object[]{new Byte(selectFirst ? (byte) 1 : (byte) 0)} ,this ,patchRedirect ,false ,"d8494ffd" ,new Class[]{boolean.class} ,Void.TYPE).isSupport) {
            return;
        }
        calendar.set(Calendar.YEAR, startDate[0]);
        // Day 1 is set so that a day carried over in the shared calendar, such as 31, cannot roll
        // a shorter month into the next one. MONTH takes month - 1 because Calendar counts months
        // from 0.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, startDate[1] - 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A range within one month stops at the end day. Example: start 2024-01-28 and end
        // 2024-03-05 give 全部 plus 28日 to 31日; start 2024-01-10 and end 2024-01-15 give 全部 plus 10日
        // to 15日.
        if (startDate[0] == endDate[0] && startDate[1] == endDate[1]) {
            daysInMonth = endDate[2];
        }

        labels.clear();
        values.clear();
        labels.add("全部");
        values.add(-1);
        for (int day = startDate[2]; day <= daysInMonth; day++) {
            labels.add(day + "日");
            values.add(day);
        }
        super.setData(labels);
        mode = MODE_FROM_START;
        // With false, the wheel's current position is left as it is, and DYDatePicker then fixes
        // the selection itself.
        if (selectFirst) {
            setSelectedItemPosition(0, false);
        }
    }

    /**
     * 日期范围的起始位
     *
     * @param startArray int 数组 [year, month, day]
     * @param endArray   int 数组 [year, month, day]
     */
    public void setRange(int[] startArray, int[] endArray) {
        if(PatchProxy.proxy(new Object[]{startArray,endArray} ,this ,patchRedirect ,false ,"eda42c2d" ,new Class[]{int[].class,int[].class} ,Void.TYPE).isSupport) {
            return;
        }
        // Stores the caller's arrays rather than copies, then immediately lists the start month's
        // days and selects position 0.
        startDate = startArray;
        endDate = endArray;
        populateRangeDays(true);
    }

    /**
     * 返回日期对应的条目位置，不存在时返回 -1
     *
     * @param day 日期
     */
    public int indexOfDay(int day) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(day)} ,this ,patchRedirect ,false ,"86f98725" ,new Class[]{int.class} ,Integer.TYPE);
        if(result.isSupport) {
            return (Integer) result.result;
        }
        // Autoboxes day and compares by equals, so indexOfDay(-1) finds 全部 at position 0.
        return values.indexOf(day);
    }

    /**
     * 显示从 1 日到结束日期的天数条目
     */
    public void populateEndDays() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"7aa11ae7" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        labels.clear();
        values.clear();
        labels.add("全部");
        values.add(-1);
        // Example: an end day of 5 gives 全部 plus 1日 to 5日. The selection is not touched.
        int daysToEnd = endDate[2];
        for (int day = 1; day <= daysToEnd; day++) {
            labels.add(day + "日");
            values.add(day);
        }
        super.setData(labels);
        mode = MODE_TO_END;
    }

    public void populateMonth(int year, int month) {
        if(PatchProxy.proxy(new Object[]{new Integer(year),new Integer(month)} ,this ,patchRedirect ,false ,"c8018eae" ,new Class[]{int.class,int.class} ,Void.TYPE).isSupport) {
            return;
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        // Example: populateMonth(2024, 2) reads February 2024, which has 29 days, giving 30
        // entries in all.
        int currentDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        maxDaysInMonth = currentDaysInMonth;
        labels.clear();
        values.clear();
        labels.add("全部");
        values.add(-1);

        for (int day = 1; day <= currentDaysInMonth; day++) {
            labels.add(day + "日");
            values.add(day);
        }
        super.setData(labels);
        mode = MODE_FULL;
    }

}
