/*
 * Shows a bottom-anchored dialog with an hour and minute wheel, and reports the chosen time both
 * as text and as milliseconds. The constructor turns a millisecond offset into {hour, minute} in
 * selectedTime. onCreate seeds the wheel from selectedTime, and the wheel's "H:M" text callback
 * keeps it updated afterwards. Tapping the confirm view dismisses the dialog and passes both forms
 * to the OnTimeSelectListener. Most methods first call PatchProxy.proxy and return early when its
 * result reports isSupport.
 */
package com.evmeto.lib.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.wheelpicker.date.DatePickerUtils;
import com.evmeto.lib.wheelpicker.time.DYTimePicker;

public class TimePickerDialog extends AlertDialog implements View.OnClickListener  {

    public static PatchRedirect patchRedirect;
    public static final int HOUR_MILLIS = 60 * 60 * 1000;
    public static final int MINUTE_MILLIS = 60 * 1000;

    /**
     * Holds {hour, minute}. It is only ever replaced as a whole array, by the constructor and by
     * the wheel callback, and never changed in place.
     */
    public int[] selectedTime = new int[2];
    public Activity activity;
    public OnTimeSelectListener listener;
    public DYTimePicker timePicker;


    public TimePickerDialog(Activity activity, int timeInMillis, OnTimeSelectListener listener) {
        super(activity, R.style.time_picker_dialog_style);
        selectedTime = millisToHourMinute(timeInMillis);
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "a6abb40e", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Dismissing comes before the listener call, so the dialog is already closing when the
            // callback runs. Clicks on views other than the confirm view are ignored.
            dismiss();
            confirmSelection();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "166c9947", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.FullDialogAnim);  //设置窗口弹出动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);  // 设置窗口显示位置
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the full screen width
            // and its height fits the content.
            lp.width = -1;
            lp.height = -2;
            lp.dimAmount = 0.6f;
            dialogWindow.setAttributes(lp);
        }
        View contentView =  LayoutInflater.from(activity).inflate(R.layout.dialog_time_picker, null);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        timePicker = contentView.findViewById(R.id.wheel_time_picker);
        timePicker.setTextSize(DatePickerUtils.spToPx(getContext(), 30));
        timePicker.setItemSpace(10);
        // The listener is attached only after setTime, so this seeding cannot reach the callback
        // below. If the user confirms without scrolling, the constructor's time is reported.
        timePicker.setTime(selectedTime[0], selectedTime[1]);
        timePicker.setOnTimeSelectedListener(new DYTimePicker.OnTimeSelectedListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTimeSelected(String time) {
                if (PatchProxy.proxy(new Object[]{time}, this, patchRedirect, false, "8c101e7e", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                selectedTime = parseTimeText(time);
            }
        });
        setContentView(contentView);
    }

    /**
     * 确定选择
     */
    private void confirmSelection() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "714915fa", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Example: {9, 5} gives 9 × 3,600,000 + 5 × 60,000 = 32,700,000 ms and the text "9:5:00",
        // because neither part is zero-padded.
        int timeInMills = selectedTime[0] * HOUR_MILLIS + selectedTime[1] * MINUTE_MILLIS;
        String timeText = selectedTime[0] + ":" + selectedTime[1] + ":00";
        if (listener != null) {
            listener.onTimeSelected(timeText, timeInMills);
        }
    }

    private int[] parseTimeText(String timeText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeText}, this, patchRedirect, false, "4f0233dc", new Class[]{String.class}, int[].class);
        if (result.isSupport) {
            return (int[]) result.result;
        }
        // Only text with exactly two colon-separated parts is parsed; for example, "14:30" splits
        // into "14" and "30", each passed to DatePickerUtils.parseInt with 0 as its second
        // argument. "14:30:00", or text with no colon, yields {0, 0}.
        String[] parts = timeText.split(":");
        if (parts.length == 2) {
            return new int[]{DatePickerUtils.parseInt(parts[0], 0), DatePickerUtils.parseInt(parts[1], 0)};
        }
        return new int[]{0, 0};
    }

    private int[] millisToHourMinute(int timeInMillis) {
        // Example: 5,400,000 ms gives hour 1 and minute 30, and leftover seconds are dropped.
        // Hours are not wrapped at 24.
        if (timeInMillis == 0) {
            return new int[]{0, 0};
        }
        int hour = timeInMillis / HOUR_MILLIS;
        int minute = (timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS;
        return new int[]{hour, minute};
    }

    public interface OnTimeSelectListener {
        PatchRedirect patchRedirect = null;

        void onTimeSelected(String timeText, int timeInMillis);

        void onCancel();
    }



}
