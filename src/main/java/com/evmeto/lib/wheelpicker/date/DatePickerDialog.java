/*
 * Bottom-anchored dialog that wraps a DYDatePicker. onCreate inflates the layout, finds the picker
 * and passes it the stored range. The confirm button then sends the picker's getDate result to the
 * DateSelectListener. setRange works before or after onCreate, because it keeps the bounds in
 * fields and forwards them only once the picker exists. setSelectedDate and resetPicker do nothing
 * until onCreate has run. Each method first offers the call to PatchProxy and returns early when
 * its result reports isSupport.
 */
package com.evmeto.lib.wheelpicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.wheelpicker.R;

public class DatePickerDialog extends AlertDialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public Activity activity;

    public void setRange(long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2)}, this, patchRedirect, false, "423d6b10", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.rangeStart = j;
        this.rangeEnd = j2;
        // datePicker is null until onCreate, so bounds set earlier are applied by onCreate
        // instead.
        if (this.datePicker != null) {
            this.datePicker.setRange2(j, j2);
        }
    }

    public DateSelectListener dateSelectListener;
    public long rangeEnd;
    public long rangeStart;
    public DYDatePicker datePicker;

    public DatePickerDialog(Activity activity, DateSelectListener dateSelectListener) {
        super(activity, R.style.time_picker_dialog_style);
        this.activity = activity;
        this.dateSelectListener = dateSelectListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "80ae22fd", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the confirm view acts; the picker's current date goes to the listener.
        if (view.getId() == R.id.tv_confirm) {
            this.dateSelectListener.onDateSelected(this.datePicker.getDate());
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "07149dda", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.FullDialogAnim);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 80 is Gravity.BOTTOM. Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) give a
            // full-width sheet, and dimAmount 0.6 darkens the screen behind it.
            window.setGravity(80);
            attributes.width = -1;
            attributes.height = -2;
            attributes.dimAmount = 0.6f;
            window.setAttributes(attributes);
        }
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_date_picker, null);
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setContentView(inflate);
        this.datePicker = (DYDatePicker) inflate.findViewById(R.id.date_picker);
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Applies any range stored by setRange before the dialog was created.
        this.datePicker.setRange2(this.rangeStart, this.rangeEnd);
    }

    public void setSelectedDate(int i, int i2, int i3) {
        // Returns early before onCreate, while datePicker is still null.
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, patchRedirect, false, "2a115214", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport || this.datePicker == null) {
            return;
        }
        this.datePicker.setDate(i, i2, i3);
    }

    public void resetPicker() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "90a8a304", new Class[0], Void.TYPE).isSupport || this.datePicker == null) {
            return;
        }
        // Skipped before onCreate for the same reason as setSelectedDate.
        this.datePicker.refreshPickers();
    }

    public interface DateSelectListener {
        public static PatchRedirect patchRedirect = null;

        /**
         * Receives the array produced by the picker's getDate when confirm is tapped.
         */
        void onDateSelected(int[] iArr);
    }
}
