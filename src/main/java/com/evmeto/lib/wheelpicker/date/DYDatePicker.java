/*
 * Combines year, month and day wheels into one date selector whose entries stay within a start
 * date and an end date. setRange2 must run first: it fills the three wheels from the range and
 * records its bounds, and setDate throws until it has. Selection cascades downward: a year change
 * repopulates the month wheel and passes the shown month on, a month change repopulates the day
 * wheel, and a day change only records the day. A month or day of -1 stands for the 全部 entry, and
 * a month of -1 leaves the day wheel holding only that entry.
 */
package com.evmeto.lib.wheelpicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.wheelpicker.R;

import java.util.Calendar;

public class DYDatePicker extends ConstraintLayout {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DatePickerTest";
    /**
     * This one calendar is reused. setRange2 clears it and then sets year, month and day, so the
     * time of day is midnight.
     */
    public final Calendar calendar = Calendar.getInstance();

    public DYYearPicker yearPicker;
    public DYMonthPicker monthPicker;
    public DYDayPicker dayPicker;

    /**
     * [year, month, day] arrays from DatePickerUtils.toDateArray, null until setRange2 runs. The
     * same arrays are handed to the day and month wheels.
     */
    public int[] startDate;
    public int[] endDate;
    public long minMillis;
    public long maxMillis;
    /**
     * Mirrors of the current selection that drive the cascade; -1 means the 全部 entry. getDate
     * reads the wheels instead of these fields.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    public DYDatePicker(Context context) {
        super(context);
        initViews();
    }

    public DYDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 设置日期，需先设置日期范围。
     * <p>
     * 年份不在可选范围内时不做处理；月或日不在可选条目中时选中第一项。
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    public void setDate(int year, int month, int day) {
        if(PatchProxy.proxy(new Object[]{year,month,day} ,this ,patchRedirect ,false ,"1505f433" ,new Class[]{int.class,int.class,int.class} ,Void.TYPE).isSupport) {
            return;
        }
        if (startDate == null || endDate == null) {
            throw new IllegalStateException("please call #setRange() first");
        }
        if (yearPicker == null) return;
        int yearIndex = yearPicker.indexOfYear(year);
        if (yearIndex < 0) {
            return;
        }
        // The year is set first because setSelectedYear repopulates the month wheel, and through
        // it the day wheel. The month and day indexes below must be looked up in those refreshed
        // lists.
        yearPicker.setSelectedItemPosition(yearIndex, false);
        setSelectedYear(year);

        int monthIndex = monthPicker.indexOfMonth(month);
        if (monthIndex < 0) {
            // A month missing from the refreshed list falls back to the first item. Passing -1
            // reduces the day wheel to its 全部 entry, so the day lookup below then selects position
            // 0.
            monthPicker.setSelectedItemPosition(0, false);
            setSelectedMonth(-1);
        } else {
            monthPicker.setSelectedItemPosition(monthIndex, false);
            setSelectedMonth(month);
        }
        int dayIndex = dayPicker.indexOfDay(day);
        if (dayIndex < 0) {
            dayPicker.setSelectedItemPosition(0, false);
        } else {
            dayPicker.setSelectedItemPosition(dayIndex, false);
        }
    }

    /**
     * 返回一个用户所选日期的数组，
     * 0 表示 year；1 表示 month；2 表示 day
     */
    public int[] getDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"f5a33058" ,new Class[0] ,int[].class);
        if(result.isSupport) {
            return (int[]) result.result;
        }
        return new int[]{
                yearPicker.getSelectedYear(),
                monthPicker.getSelectedMonth(),
                dayPicker.getSelectedDay()
        };
    }

    /**
     * 各选择器选中最后一项
     */
    public void refreshPickers() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"b5fe2c53" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        yearPicker.selectLastYear();
        monthPicker.selectLastMonth();
        dayPicker.selectLastDay();
    }

    public void setRange2(long startMillis, long endMillis) {
        if(PatchProxy.proxy(new Object[]{new Long(startMillis),new Long(endMillis)} ,this ,patchRedirect ,false ,"5e778b0f" ,new Class[]{long.class,long.class} ,Void.TYPE).isSupport) {
            return;
        }
        startDate = DatePickerUtils.toDateArray(startMillis);
        endDate = DatePickerUtils.toDateArray(endMillis);
        yearPicker.populateYears(startDate[0], endDate[0]);
        dayPicker.setRange(startDate, endDate);
        monthPicker.setDateRange(startDate, endDate);

        calendar.clear();
        calendar.set(Calendar.YEAR, startDate[0]);
        calendar.set(Calendar.MONTH, startDate[1]);
        calendar.set(Calendar.DAY_OF_MONTH, startDate[2]);
        minMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.YEAR, endDate[0]);
        calendar.set(Calendar.MONTH, endDate[1]);
        calendar.set(Calendar.DAY_OF_MONTH, endDate[2]);
        // 86,399,999 ms is one day (86,400,000 ms) minus 1. So maxMillis is the last millisecond
        // of the end day, while minMillis is the first millisecond of the start day.
        maxMillis = calendar.getTimeInMillis() + 86399999L;

        // The selection restarts at the start date, matching the day list that dayPicker.setRange
        // has just built from the start day.
        selectedYear = startDate[0];
        selectedMonth = startDate[1];
        selectedDay = startDate[2];
    }

    private boolean isInRange(int year, int month, int day) {
        // Example with the range 2020-03 to 2022-06: (2020, 2) and (2022, 7) are out of range,
        // while (2021, 12) and any month of -1 are in range. A false result is only possible for
        // the start year or the end year.
        if (month == -1) {
            return true;
        }
        if (year == startDate[0]) {
            return month >= startDate[1];
        } else return !(year == endDate[0] && month > endDate[1]);
    }

    private void setSelectedYear(int year) {
        if(PatchProxy.proxy(new Object[]{new Integer(year)} ,this ,patchRedirect ,false ,"d4775875" ,new Class[]{int.class} ,Void.TYPE).isSupport) {
            return;
        }
        selectedYear = year;
        // The month kept from the old year is tested against the new year. If it is out of range,
        // applyMonthLimit rebuilds the month list with true passed to the populate call. Otherwise
        // updateMonthRange rebuilds the list only when its range state differs, then re-selects
        // the same month.
        if (!isInRange(selectedYear, selectedMonth, selectedDay)) {
            applyMonthLimit();
        } else {
            updateMonthRange();
        }
        // This passes on whatever month the wheel now shows, not selectedMonth, so the day wheel
        // stays in step even when the month list was rebuilt.
        setSelectedMonth(monthPicker.getSelectedMonth());
    }

    private void setSelectedMonth(int month) {
        if(PatchProxy.proxy(new Object[]{new Integer(month)} ,this ,patchRedirect ,false ,"de94725d" ,new Class[]{int.class} ,Void.TYPE).isSupport) {
            return;
        }
        selectedMonth = month;
        if (selectedMonth == -1) {
            dayPicker.populateAllOnly();
            selectedDay = -1;
        } else if (selectedYear == startDate[0] && selectedMonth == startDate[1]) {
            // The old day is read before repopulating because getSelectedDay indexes the values
            // list that the populate call replaces. Example with start 2023-05-20: a previous day
            // of 15, or -1, falls below 20, so the wheel goes to position 0 and selectedDay
            // becomes -1. A previous 25 is kept through refreshSelectedDay.
            int oldDay = dayPicker.getSelectedDay();
            dayPicker.populateRangeDays(false);
            if (oldDay < startDate[2]) {
                dayPicker.setSelectedItemPosition(0, false);
                selectedDay = -1;
            } else {
                refreshSelectedDay();
            }
        } else if (selectedYear == endDate[0] && selectedMonth == endDate[1]) {
            int oldDay = dayPicker.getSelectedDay();
            dayPicker.populateEndDays();
            // This is the same check against the end day: with an end day of 10, a previous 25
            // resets the wheel to position 0.
            if (oldDay > endDate[2]) {
                dayPicker.setSelectedItemPosition(0, false);
                selectedDay = -1;
            } else {
                refreshSelectedDay();
            }
        } else {
            dayPicker.populateMonth(selectedYear, selectedMonth);
            refreshSelectedDay();
        }
    }

    /**
     * 按所选年份刷新月份条目，并重新选中当前月份
     */
    private void updateMonthRange() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"b5ae903f" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        // The month list is rebuilt only when its range state does not match the year. The
        // branches pair state 0 with populateStartRange, state 2 with populateEndRange and state 1
        // with populateFullYear. When the start and end years coincide, the first branch wins.
        if (selectedYear == startDate[0] && monthPicker.getRangeState() != 0) {
            monthPicker.populateStartRange(false);
        } else if (selectedYear == endDate[0] && monthPicker.getRangeState() != 2) {
            monthPicker.populateEndRange(false);
        } else if (selectedYear != startDate[0] && selectedYear != endDate[0] && monthPicker.getRangeState() != 1) {
            monthPicker.populateFullYear();
        }

        // A month that is not in the list leaves the wheel's position unchanged.
        int monthIndex = monthPicker.indexOfMonth(selectedMonth);
        if (monthIndex >= 0) {
            monthPicker.setSelectedItemPosition(monthIndex, false);
        }
    }

    /**
     * 年份改变了，month 选择器需要关联更新
     */
    private void applyMonthLimit() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"ae47773e" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        // setSelectedYear calls this only after isInRange fails, which happens only for the start
        // or end year, so one of these branches always runs there.
        if (selectedYear == startDate[0]) {
            monthPicker.populateStartRange(true);
        } else if (selectedYear == endDate[0]) {
            monthPicker.populateEndRange(true);
        }
    }

    private void initViews() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"54e4298a" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        // Inflates the merge layout into this view. The wheels must be found before the bind
        // methods below use them.
        ViewGroup.inflate(getContext(), R.layout.merge_date_picker, this);
        setPadding(0, DatePickerUtils.dpToPx(getContext(), 30), 0, DatePickerUtils.dpToPx(getContext(), 15));
        yearPicker = findViewById(R.id.year_picker);
        monthPicker = findViewById(R.id.month_picker);
        dayPicker = findViewById(R.id.day_picker);
        bindYearListener();
        bindMonthListener();
        bindDayListener();
    }

    private void bindYearListener() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"bbf3bf9c" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        yearPicker.setYearSelectedListener(new DYYearPicker.YearSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onYearSelected(int year) {
                if(PatchProxy.proxy(new Object[]{new Integer(year)} ,this ,patchRedirect ,false ,"39808997" ,new Class[]{int.class} ,Void.TYPE).isSupport) {
                    return;
                }
                Log.i(TAG, "onWheelSelected: year="+year);
                setSelectedYear(year);
            }
        });
    }

    private void bindMonthListener() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"2d7d1a94" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        monthPicker.setMonthSelectedListener(new DYMonthPicker.MonthSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onMonthSelected(int month) {
                if(PatchProxy.proxy(new Object[]{new Integer(month)} ,this ,patchRedirect ,false ,"0a10bb74" ,new Class[]{int.class} ,Void.TYPE).isSupport) {
                    return;
                }
                setSelectedMonth(month);
            }
        });
    }

    private void bindDayListener() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"4d8145d7" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        dayPicker.setDaySelectedListener(new DYDayPicker.DaySelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDaySelected(int day) {
                // Only records the day; a day change repopulates nothing.
                selectedDay = day;
            }
        });
    }

    private void refreshSelectedDay() {
        if(PatchProxy.proxy(new Object[0] ,this ,patchRedirect ,false ,"03c1e8d0" ,new Class[0] ,Void.TYPE).isSupport) {
            return;
        }
        // Looks up the previously chosen day in the freshly populated list. Example: day 31 is
        // absent after moving to a 30-day month, so position 0 is selected and selectedDay becomes
        // -1.
        int dayIndex = dayPicker.indexOfDay(selectedDay);
        if (dayIndex >= 0) {
            dayPicker.setSelectedItemPosition(dayIndex, false);
        } else {
            dayPicker.setSelectedItemPosition(0, false);
            selectedDay = -1;
        }
    }

}
