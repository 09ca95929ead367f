/*
 * Shows a bottom-sheet date-and-time picker for a bridge call and reports the confirmed moment to
 * the callback as epoch seconds. showDatePickerView parses the call's map into a DatePickerConfig,
 * styles the title, confirm text and padding, then fills five cascading wheels: year, month, day,
 * hour and minute. All the wheels and their shared selection listener read and write one
 * PickerDate. Each update method lists only the values inside [startTime, endTime) that match the
 * fields above it, then snaps its own field in that PickerDate to a listed value. The wheels must
 * therefore be filled top-down, because each list depends on the fields already settled above it.
 */
package com.evmeto.module.bridge.picker.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.bridge.R;
import com.evmeto.module.bridge.picker.WheelPickerDialogManager;
import com.evmeto.module.bridge.picker.common.BtnStateConfig;
import com.evmeto.module.bridge.picker.common.CommonConfig;
import com.evmeto.module.bridge.picker.common.ItemConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePickerDialogManager {
    /**
     * Every method checks this first. When the PatchProxy call reports isSupport, the method
     * returns at once without running its own body; calcDefaultDate returns the proxy's result
     * instead.
     */
    public static PatchRedirect patch$Redirect;
    /**
     * The callback gets onError for a bad range, or onSuccess with a "date" entry in epoch seconds
     * when the confirm text is tapped.
     */
    public static void showDatePickerView(Context context, Map map, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, map, callback}, null, patch$Redirect, true, "b7d934f2", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Only the seven recognised keys are copied, so any other entries in the bridge map
            // never reach the JSON conversion.
            Map newMap = new HashMap();
            for (Object key : map.keySet()) {
                if ("data".equals(key)
                        || "formatType".equals(key)
                        || "defaultSelected".equals(key)
                        || "title".equals(key)
                        || "rightBtn".equals(key)
                        || "item".equals(key)
                        || "common".equals(key)
                ) {
                    newMap.put(key, map.get(key));
                }
            }
            // The map goes through a JSON string so fastjson can bind its untyped values onto the
            // typed config classes.
            final DatePickerConfig pickerConfig = JSON.parseObject(JSON.toJSONString(newMap), DatePickerConfig.class);
            // startTime and endTime are epoch seconds. Both must be positive and start must not
            // exceed end; otherwise no dialog is built.
            if (pickerConfig == null
                    || pickerConfig.data == null
                    || pickerConfig.data.startTime <= 0
                    || pickerConfig.data.endTime <= 0
                    || pickerConfig.data.startTime > pickerConfig.data.endTime) {
                callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "参数不合法，开始时间、结束时间必传,开始时间必须小于等于结束时间");
                return;
            }
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            View rootView = LayoutInflater.from(context).inflate(R.layout.m_bridge_channel_date_pick_dialog, null);
            dialog.setContentView(rootView);
            // Clearing the Material sheet container's background keeps its default background from
            // showing behind the inflated layout.
            View bottomsheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (null != bottomsheet) {
                bottomsheet.setBackgroundColor(Color.TRANSPARENT);
            }

            updateTitle(pickerConfig, rootView);
            updateConfigBtn(pickerConfig, rootView);
            updatePadding(pickerConfig, rootView);
            // A zero default means the current time. For example, 1,700,000,000,000 ms becomes
            // 1,700,000,000 s, and the next two checks clamp that into [startTime, endTime].
            if (pickerConfig.defaultSelected == 0) {
                pickerConfig.defaultSelected = (int) (System.currentTimeMillis() / 1000);
            }
            if (pickerConfig.defaultSelected > pickerConfig.data.endTime) {
                pickerConfig.defaultSelected = pickerConfig.data.endTime;
            }
            if (pickerConfig.defaultSelected < pickerConfig.data.startTime) {
                pickerConfig.defaultSelected = pickerConfig.data.startTime;
            }
            // oldDate is the single mutable selection. The listener and every update method
            // rewrite it, and the confirm handler reads it at the end.
            final PickerDate oldDate = calcDefaultDate(pickerConfig.defaultSelected);

            final WheelPicker yearWp = rootView.findViewById(R.id.year_wp);
            final WheelPicker monthWp = rootView.findViewById(R.id.month_wp);
            final WheelPicker dayWp = rootView.findViewById(R.id.day_wp);
            final WheelPicker hourWp = rootView.findViewById(R.id.hour_wp);
            final WheelPicker minuteWp = rootView.findViewById(R.id.minute_wp);
            // formatType 1 only hides the hour and minute wheels. They are still filled below, and
            // oldDate.hour and oldDate.minute still go into the result.
            if (pickerConfig.formatType == 1) {
                hourWp.setVisibility(View.GONE);
                minuteWp.setVisibility(View.GONE);
            }

            // A change on one wheel rebuilds every wheel below it, since a new month can change
            // which days exist. Each rebuild also rewrites its field in oldDate, so the order
            // year, month, day, hour, minute matters. For example, with day 31 selected and the
            // month switched to one with 30 days, 31 is not in the new list. The index stays 0,
            // and oldDate.day becomes the first listed day.
            WheelPicker.OnItemSelectedListener listener = new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    if (PatchProxy.proxy(new Object[]{picker, data, new Integer(position)}, this, patch$Redirect, false, "095fddca", new Class[]{WheelPicker.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (picker == yearWp) {
                        oldDate.year = ((PickerYear) data).year;
                        updateMonthData(monthWp, pickerConfig.data, oldDate);
                        updateDayData(dayWp, pickerConfig.data, oldDate);
                        updateHourData(hourWp, pickerConfig.data, oldDate);
                        updateMinuteData(minuteWp, pickerConfig.data, oldDate);
                    } else if (picker == monthWp) {
                        oldDate.month = ((PickerMonth) data).month;
                        updateDayData(dayWp, pickerConfig.data, oldDate);
                        updateHourData(hourWp, pickerConfig.data, oldDate);
                        updateMinuteData(minuteWp, pickerConfig.data, oldDate);
                    } else if (picker == dayWp) {
                        oldDate.day = ((PickerDay) data).day;
                        updateHourData(hourWp, pickerConfig.data, oldDate);
                        updateMinuteData(minuteWp, pickerConfig.data, oldDate);

                    } else if (picker == hourWp) {
                        oldDate.hour = ((PickerHour) data).hour;
                        updateMinuteData(minuteWp, pickerConfig.data, oldDate);
                    } else if (picker == minuteWp) {
                        oldDate.minute = ((PickerMinute) data).minute;
                    }
                }
            };

            // One listener serves all five wheels and tells them apart by reference.
            yearWp.setOnItemSelectedListener(listener);
            monthWp.setOnItemSelectedListener(listener);
            dayWp.setOnItemSelectedListener(listener);
            hourWp.setOnItemSelectedListener(listener);
            minuteWp.setOnItemSelectedListener(listener);

            // Year goes first because every later list filters on oldDate.year. Each following
            // pair styles a wheel, then fills it from the fields already settled.
            dealYear(yearWp, rootView.findViewById(R.id.bg_view), pickerConfig, oldDate);
            updateWheelPicker(pickerConfig, monthWp);
            updateMonthData(monthWp, pickerConfig.data, oldDate);

            updateWheelPicker(pickerConfig, dayWp);
            updateDayData(dayWp, pickerConfig.data, oldDate);

            updateWheelPicker(pickerConfig, hourWp);
            updateHourData(hourWp, pickerConfig.data, oldDate);

            updateWheelPicker(pickerConfig, minuteWp);
            updateMinuteData(minuteWp, pickerConfig.data, oldDate);

            rootView.findViewById(R.id.config_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patch$Redirect, false, "b51f00e9", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        // Calendar.MONTH is zero-based, so oldDate.month (1 to 12) is shifted down
                        // by one. Seconds and milliseconds are zeroed so the result lands exactly
                        // on the chosen minute in the device time zone. The millisecond value is
                        // then divided by 1000 to give seconds.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR,oldDate.year);
                        calendar.set(Calendar.MONTH,oldDate.month - 1);
                        calendar.set(Calendar.DATE,oldDate.day);
                        calendar.set(Calendar.HOUR_OF_DAY,oldDate.hour);
                        calendar.set(Calendar.MINUTE,oldDate.minute);
                        calendar.set(Calendar.SECOND,0);
                        calendar.set(Calendar.MILLISECOND,0);

                        result .put("date",calendar.getTimeInMillis() / 1000);
                        callback.onSuccess(result);
                    }

                    // The dialog closes on confirm whether or not a callback was supplied.
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            // An exception while building the dialog is only logged, and the callback is not
            // called.
            DYLog.error("showSinglePickerView", "桥接方法异常：" + e.getMessage());
        }
    }

    /**
     * Lists every calendar year from startTime's year through endTime's year inclusive, in the
     * device time zone. It selects oldDate.year and sizes the shared selection background bgView
     * to one row.
     */
    public static void dealYear(final WheelPicker yearWp, final View bgView, DatePickerConfig config, final PickerDate oldDate) {
        if (PatchProxy.proxy(new Object[]{yearWp, bgView, config, oldDate}, null, patch$Redirect, true, "301f6530", new Class[]{WheelPicker.class, View.class, DatePickerConfig.class, PickerDate.class}, Void.TYPE).isSupport) {
            return;
        }
        int oldYearIndex = 0;
        updateWheelPicker(config, yearWp);

        DateResult result = config.data;

        Calendar start = Calendar.getInstance();
        start.setTime(new Date(result.startTime * 1000L));
        int startYear = start.get(Calendar.YEAR);

        Calendar end = Calendar.getInstance();
        end.setTime(new Date(result.endTime * 1000L));
        int endYear = end.get(Calendar.YEAR);

        List<PickerYear> years = new ArrayList<>();

        // A range spanning three calendar years gives three entries, and the index of the entry
        // equal to oldDate.year is remembered.
        for (int y = startYear; y <= endYear; y++) {
            PickerYear pickerYear = new PickerYear(y);
            years.add(pickerYear);
            if (pickerYear.year == oldDate.year) {
                oldYearIndex = years.size() - 1;
            }
        }
        // Validation guarantees startYear is not after endYear, so the list is never empty. This
        // line always resets oldDate.year to a listed year, which is startYear when nothing
        // matched.
        if (oldYearIndex < years.size()) {
            oldDate.year = years.get(oldYearIndex).year;
        }

        yearWp.setData(years);
        ItemConfig item = config.item;
        // Without an item config, the selection band uses the same default colour that
        // getSelectedItemBgColor falls back to.
        bgView.setBackground(WheelPickerDialogManager.buildShape(item == null ? Color.parseColor("#F7F8FA") : item.getSelectedItemBgColor("#F7F8FA")));
        final int posFinal = oldYearIndex;
        // Posted so the selection and height measurement run on a later UI-thread pass, after the
        // new data and layout; before layout, getHeight() returns 0.
        yearWp.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ee6b6f4d", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                yearWp.setSelectedItemPosition(posFinal, false);
                // the selection background covers the middle of the 7 visible rows
                int height = yearWp.getHeight() / 7 + DYDensityUtils.dip2px(28.5f) / 2;
                ViewGroup.LayoutParams lp = bgView.getLayoutParams();
                lp.height = height;
                bgView.setLayoutParams(lp);
            }
        });
    }

    public static void updatePadding(DatePickerConfig pickerConfig, View rootView) {
        if (PatchProxy.proxy(new Object[]{pickerConfig, rootView}, null, patch$Redirect, true, "8c175b4f", new Class[]{DatePickerConfig.class, View.class}, Void.TYPE).isSupport) {
            return;
        }
        ConstraintLayout root = rootView.findViewById(R.id.dialog_content_cl);
        // Left and right padding are given in dp, default 12, and converted to pixels. Top and
        // bottom keep the layout's own values.
        int defPadding = 12;
        CommonConfig commonConfig = pickerConfig.common;
        int left = commonConfig == null ? defPadding : commonConfig.getPaddingLeft(defPadding);
        int right = commonConfig == null ? defPadding : commonConfig.getPaddingRight(defPadding);
        root.setPadding(DYDensityUtils.dip2px(left),
                root.getPaddingTop(),
                DYDensityUtils.dip2px(right),
                root.getPaddingBottom());
    }

    /**
     * Applies the rightBtn overrides to the confirm text. Defaults are the given text, colour and
     * size 15. TextView.setTextSize with a plain number reads it as sp.
     */
    public static void updateConfigBtn(DatePickerConfig pickerConfig, View rootView) {
        if (PatchProxy.proxy(new Object[]{pickerConfig, rootView}, null, patch$Redirect, true, "4c3a30fb", new Class[]{DatePickerConfig.class, View.class}, Void.TYPE).isSupport) {
            return;
        }
        TextView textView = rootView.findViewById(R.id.config_tv);
        String content = "确认";
        int color = Color.parseColor("#559CFD");
        int textSize = 15;
        BtnStateConfig btn = pickerConfig.rightBtn;
        if (btn != null) {
            content = btn.getContent(content);
            color = btn.getColor("#559CFD");
            textSize = btn.getTextSize(textSize);
        }
        textView.setText(content);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
    }

    /**
     * Same pattern as updateConfigBtn, but reads the title config with defaults of size 16 and
     * black text.
     */
    public static void updateTitle(DatePickerConfig pickerConfig, View rootView) {
        if (PatchProxy.proxy(new Object[]{pickerConfig, rootView}, null, patch$Redirect, true, "ce9409be", new Class[]{DatePickerConfig.class, View.class}, Void.TYPE).isSupport) {
            return;
        }
        TextView textView = rootView.findViewById(R.id.title_tv);
        String content = "设置时间";
        int color = Color.parseColor("#000000");
        int textSize = 16;
        BtnStateConfig btn = pickerConfig.title;
        if (btn != null) {
            content = btn.getTitle(content);
            color = btn.getColor("#000000");
            textSize = btn.getTextSize(textSize);
        }

        // 设置字体为加粗，可换成需要的方式
        TextPaint tp = textView.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1.5f);

        textView.setText(content);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
    }

    /**
     * Lists the days of oldDate's year and month that fall in [startTime, endTime), then reselects
     * oldDate.day or falls back to the first listed day.
     */
    public static void updateDayData(final WheelPicker dayWp, DateResult result, PickerDate oldDate) {
        if (PatchProxy.proxy(new Object[]{dayWp, result, oldDate}, null, patch$Redirect, true, "a4ac76c3", new Class[]{WheelPicker.class, DateResult.class, PickerDate.class}, Void.TYPE).isSupport) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(result.startTime * 1000L));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(result.endTime * 1000L));
        List<PickerDay> days = new ArrayList<>();

        int oldDayIndex = 0;
        // The scan stops before end, so end itself is never listed. If the month has no day in
        // range, the list stays empty, the index check below fails and oldDate.day is left
        // unchanged.
        while (start.getTimeInMillis() < end.getTimeInMillis()) {
            // In a different year, the cursor jumps to the first day of the next month at
            // midnight, skipping months in big steps.
            if (start.get(Calendar.YEAR) != oldDate.year) {
                start.add(Calendar.MONTH, 1);
                start.set(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            // In the right year but a different month, the cursor steps one day at a time.
            if (start.get(Calendar.MONTH) + 1 != oldDate.month) {
                start.add(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            // For example, if start is day 20 at 15:00 and the selected month is start's month,
            // days 20 to 31 are listed when the range reaches past that month.
            int day = start.get(Calendar.DATE);
            PickerDay pickerDay = new PickerDay(day);
            days.add(pickerDay);

            if (day == oldDate.day) {
                oldDayIndex = days.size() - 1;
            }
            // The time is reset before advancing, so later days are tested from midnight rather
            // than from start's original hour.
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.add(Calendar.DATE, 1);
        }
        if (oldDayIndex < days.size()) {
            oldDate.day = days.get(oldDayIndex).day;
        }
        dayWp.setData(days);
        final int posFinal = oldDayIndex;
        // Posted so the selection applies after the wheel has taken the new list.
        dayWp.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0fe6a858", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                dayWp.setSelectedItemPosition(posFinal, false);
            }
        });
    }

    /**
     * Lists the hours of the selected day that fall in [startTime, endTime). On start's own day
     * the list begins at start's hour, and on end's day it stops before end.
     */
    public static void updateHourData(final WheelPicker hourWp, DateResult result, PickerDate oldDate) {
        if (PatchProxy.proxy(new Object[]{hourWp, result, oldDate}, null, patch$Redirect, true, "871dcbb7", new Class[]{WheelPicker.class, DateResult.class, PickerDate.class}, Void.TYPE).isSupport) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(result.startTime * 1000L));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(result.endTime * 1000L));
        List<PickerHour> hours = new ArrayList<>();
        int oldHourIndex = 0;
        while (start.getTimeInMillis() < end.getTimeInMillis()) {
            if (start.get(Calendar.YEAR) != oldDate.year) {
                start.add(Calendar.MONTH, 1);
                start.set(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            if (start.get(Calendar.MONTH) + 1 != oldDate.month) {
                start.add(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            // On the right month but a different day, the cursor walks hour by hour until the
            // selected day begins.
            if (start.get(Calendar.DATE) != oldDate.day) {
                start.add(Calendar.HOUR_OF_DAY, 1);
                start.set(Calendar.MINUTE, 0);
                continue;
            }

            // For example, if start is 15:40 on the selected day, the first entry is 15. The
            // minute is then zeroed, so the next entry is 16.
            int hour = start.get(Calendar.HOUR_OF_DAY);
            PickerHour pickerHour = new PickerHour(hour);
            hours.add(pickerHour);

            if (pickerHour.hour == oldDate.hour) {
                oldHourIndex = hours.size() - 1;
            }
            start.set(Calendar.MINUTE, 0);
            start.add(Calendar.HOUR_OF_DAY, 1);
        }
        // If the old hour is missing, for example after moving to a day where the range starts
        // later, the first listed hour is chosen.
        if (oldHourIndex < hours.size()) {
            oldDate.hour = hours.get(oldHourIndex).hour;
        }
        hourWp.setData(hours);
        final int posFinal = oldHourIndex;
        hourWp.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "704b24b8", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                hourWp.setSelectedItemPosition(posFinal, false);
            }
        });
    }

    /**
     * Lists the minutes of the selected hour that fall in [startTime, endTime). It walks hour by
     * hour through other days and minute by minute through other hours of the selected day.
     */
    public static void updateMinuteData(final WheelPicker minuteWp, DateResult result, PickerDate oldDate) {
        if (PatchProxy.proxy(new Object[]{minuteWp, result, oldDate}, null, patch$Redirect, true, "7078c593", new Class[]{WheelPicker.class, DateResult.class, PickerDate.class}, Void.TYPE).isSupport) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(result.startTime * 1000L));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(result.endTime * 1000L));
        List<PickerMinute> minutes = new ArrayList<>();
        int oldMinuteIndex = 0;
        while (start.getTimeInMillis() < end.getTimeInMillis()) {
            if (start.get(Calendar.YEAR) != oldDate.year) {
                start.add(Calendar.MONTH, 1);
                start.set(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            if (start.get(Calendar.MONTH) + 1 != oldDate.month) {
                start.add(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }
            if (start.get(Calendar.DATE) != oldDate.day) {
                start.add(Calendar.HOUR_OF_DAY, 1);
                start.set(Calendar.MINUTE, 0);
                continue;
            }

            // On the selected day but a different hour, the cursor steps one minute; minute stays
            // as start had it, so hour boundaries are crossed minute by minute.
            if (start.get(Calendar.HOUR_OF_DAY) != oldDate.hour) {
                start.add(Calendar.MINUTE, 1);
                continue;
            }

            // For example, if start is 15:40 and the selected hour is 15, minutes 40 to 59 are
            // listed. A later hour on that day lists 0 to 59, or fewer when it holds end.
            int minute = start.get(Calendar.MINUTE);
            PickerMinute pickerMinute = new PickerMinute(minute);
            minutes.add(pickerMinute);

            if (pickerMinute.minute == oldDate.minute) {
                oldMinuteIndex = minutes.size() - 1;
            }
            start.add(Calendar.MINUTE, 1);
        }
        if (oldMinuteIndex < minutes.size()) {
            oldDate.minute = minutes.get(oldMinuteIndex).minute;
        }
        minuteWp.setData(minutes);
        final int posFinal = oldMinuteIndex;
        minuteWp.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "467a8038", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                minuteWp.setSelectedItemPosition(posFinal, false);
            }
        });
    }

    /**
     * Lists the months of oldDate.year inside the range, then reselects oldDate.month or falls
     * back to the first listed month.
     */
    public static void updateMonthData(final WheelPicker monthWp, DateResult result, PickerDate oldDate) {
        if (PatchProxy.proxy(new Object[]{monthWp, result, oldDate}, null, patch$Redirect, true, "a2c6a80d", new Class[]{WheelPicker.class, DateResult.class, PickerDate.class}, Void.TYPE).isSupport) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(result.startTime * 1000L));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(result.endTime * 1000L));
        List<PickerMonth> months = new ArrayList<>();
        int oldMonthIndex = 0;
        while (start.getTimeInMillis() < end.getTimeInMillis()) {
            if (start.get(Calendar.YEAR) != oldDate.year) {
                start.add(Calendar.MONTH, 1);
                start.set(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                continue;
            }

            int month = start.get(Calendar.MONTH) + 1;

            PickerMonth pickerMonth = new PickerMonth(month);
            months.add(pickerMonth);

            if (pickerMonth.month == oldDate.month) {
                oldMonthIndex = months.size() - 1;
            }
            // December ends the scan, since no later month belongs to the selected year.
            if (pickerMonth.month >= 12) {
                break;
            }
            // Setting the date to 1 before adding a month keeps day 31 from being clamped into a
            // shorter month, so no month is skipped or repeated.
            start.set(Calendar.DATE, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.add(Calendar.MONTH, 1);

        }
        if (oldMonthIndex < months.size()) {
            oldDate.month = months.get(oldMonthIndex).month;

        }
        monthWp.setData(months);
        final int posFinal = oldMonthIndex;
        monthWp.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "8d0ced78", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                monthWp.setSelectedItemPosition(posFinal, false);
            }
        });
    }

    /**
     * Splits epoch seconds into local year, month (1 to 12), day, hour and minute.
     */
    public static PickerDate calcDefaultDate(int selected) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(selected)}, null, patch$Redirect, true, "94a126c5", new Class[]{Integer.TYPE}, PickerDate.class);
        if (proxyResult.isSupport) {
            return (PickerDate) proxyResult.result;
        }
        PickerDate date = new PickerDate();
        Calendar now = Calendar.getInstance();
        // The cast to long comes before multiplying. For example, 1,700,000,000 × 1000 would
        // overflow int arithmetic.
        now.setTime(new Date(((long) selected) * 1000));
        date.year = now.get(Calendar.YEAR);
        date.month = now.get(Calendar.MONTH) + 1;
        date.day = now.get(Calendar.DATE);
        date.hour = now.get(Calendar.HOUR_OF_DAY);
        date.minute = now.get(Calendar.MINUTE);
        return date;
    }

    /**
     * Styles one wheel from the item config, falling back to the defaults below. The 28.5 dp item
     * space and the 7 visible rows are what dealYear's band height formula assumes.
     */
    public static void updateWheelPicker(DatePickerConfig pickerConfig, WheelPicker wheelPicker) {
        if (PatchProxy.proxy(new Object[]{pickerConfig, wheelPicker}, null, patch$Redirect, true, "2071e3e0", new Class[]{DatePickerConfig.class, WheelPicker.class}, Void.TYPE).isSupport) {
            return;
        }
        //默认值
        int align = 0;
        int textSize = 18;
        int selectTextColor = Color.parseColor("#559CFD");
        int unSelectTextColor = Color.parseColor("#999999");
        ItemConfig config = pickerConfig.item;
        if (config != null) {
            align = config.getAlign(align);
            textSize = config.getTextSize(textSize);
            selectTextColor = config.getSelectedTextColor("#559CFD");
            unSelectTextColor = config.getUnSelectedTextColor("#999999");
        }
        wheelPicker.setItemAlign(align);
        // The size is given in sp and converted, because the wheel takes pixel values.
        wheelPicker.setItemTextSize(DYDensityUtils.sp2px(textSize));
        wheelPicker.setSelectedItemTextColor(selectTextColor);
        wheelPicker.setItemTextColor(unSelectTextColor);
        wheelPicker.setItemSpace(DYDensityUtils.dip2px(28.5f));
        wheelPicker.setCurved(true);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setIndicator(false);
        wheelPicker.setVisibleItemCount(7);
    }
}
