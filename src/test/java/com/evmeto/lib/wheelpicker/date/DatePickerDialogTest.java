/*
 * Shows DatePickerDialog in a Robolectric activity, limits it to the start of 2026 through the end
 * of 2040, and selects a date. It then drags the day wheel by one row with synthetic touch events
 * and taps confirm. The date reaches the listener as an int array of year, month, day, in the same
 * form setSelectedDate takes.
 */
package com.evmeto.lib.wheelpicker.date;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.wheelpicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerDialogTest {

    @Test
    public void pickADayInRangeAndConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element holder, because the anonymous listener cannot assign a local variable.
        final int[][] picked = new int[1][];
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int[] date) {
                picked[0] = date;
            }
        });
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        end.set(2040, Calendar.DECEMBER, 31);
        dialog.setRange(start.getTimeInMillis(), end.getTimeInMillis());
        dialog.show();
        // The date is set after show(), with the same year, month, day values the result is later
        // compared against.
        dialog.setSelectedDate(2030, 5, 1);

        // drag the day wheel up by one row: the 2nd
        DYDayPicker days = dialog.datePicker.dayPicker;
        // Height of one row in pixels: the 19 sp size converted to pixels, plus 24. If
        // DYDayPicker's text size or spacing changes, this drag may no longer land on exactly one
        // row.
        int row = (int) DatePickerUtils.spToPx(activity, 19) + 24;
        long now = SystemClock.uptimeMillis();
        // Down at y 300, then move and up both at 300 minus one row, all at x 10 and with one
        // timestamp.
        days.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        days.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - row, 0));
        days.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - row, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The drag moves the day from 1 to 2; year and month stay as set.
        assertEquals("[2030, 5, 2]", Arrays.toString(picked[0]));
    }
}
