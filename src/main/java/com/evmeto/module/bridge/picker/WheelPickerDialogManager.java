/*
 * Builds and shows a Material bottom-sheet dialog holding a single-column wheel picker, configured
 * from a bridge call's parameter map, and reports the chosen index and text through a
 * DYBridgeCallback when the confirm button is tapped. showSinglePickerView copies the known keys
 * into a WheelPickerConfig through a fastjson round trip and validates it. It then styles the
 * title, confirm button, wheel rows and padding, falling back to hard-coded defaults whenever a
 * config section or field is absent. A JSONObject created before the listeners are attached is
 * shared by the selection listener, which overwrites it, and the confirm click, which sends it.
 * buildShape supplies the rounded highlight drawn behind the selected row.
 */
package com.evmeto.module.bridge.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.evmeto.module.bridge.picker.common.BtnStateConfig;
import com.evmeto.module.bridge.picker.common.CommonConfig;
import com.evmeto.module.bridge.picker.common.ItemConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WheelPickerDialogManager {

    /**
     * Passed to every PatchProxy.proxy call in this class; whenever the returned result has
     * isSupport set, the method returns that answer and skips its own body.
     */
    public static PatchRedirect patch$Redirect;
    /**
     * Used both as the wheel's visible row count and as the divisor that sizes the highlight to
     * one row, so the two agree only while both read this constant.
     */
    public static final int VISIBLE_COUNT = 7;
    /**
     * Row spacing before it goes through dip2px; half of the converted value is also added to the
     * highlight height.
     */
    public static final float ITEM_SPACE = 28.5f;

    /**
     * Returns a new filled rectangle with corners rounded by dip2px(10), used as the background of
     * the view behind the selected wheel row; each call creates a fresh drawable.
     */
    @NonNull
    public static GradientDrawable buildShape(int selectedBgColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(selectedBgColor)}, null, patch$Redirect, true, "287c4472", new Class[]{Integer.TYPE}, GradientDrawable.class);
        if (proxy.isSupport) {
            return (GradientDrawable) proxy.result;
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(selectedBgColor);
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setCornerRadius(DYDensityUtils.dip2px(10.0f));
        return shapeDrawable;
    }

    /**
     * Everything runs inside one try block: a validation failure calls onError and returns, but an
     * exception thrown later is only logged by the catch, so the callback gets no reply in that
     * case. Because it inflates views and shows a dialog, it has to be called on the main thread.
     */
    public static final void showSinglePickerView(Context context, Map context_map, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, context_map, callback}, null, patch$Redirect, true, "417537b4", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {

            // Only these six keys are copied, so other entries in the incoming map never reach the
            // parser.
            Map items = new HashMap();
            for (String key : (Set<String>) context_map.keySet()) {
                if ("data".equals(key) || "defaultSelected".equals(key)
                        || "title".equals(key) || "rightBtn".equals(key)
                        || "item".equals(key) || "common".equals(key)) {
                    items.put(key, context_map.get(key));
                }
            }

            // Serializing the filtered map to a JSON string and parsing it back turns the raw map
            // values into the typed config, including the nested title, rightBtn, item and common
            // sections.
            final WheelPickerConfig wheelPickerConfig = JSON.parseObject(JSON.toJSONString(items), WheelPickerConfig.class);
            // data must be a non-empty list and title must carry non-empty content; every other
            // section is optional and replaced by defaults below.
            if (wheelPickerConfig == null || wheelPickerConfig.data == null || wheelPickerConfig.data.isEmpty() ||
                    wheelPickerConfig.title == null || TextUtils.isEmpty(wheelPickerConfig.title.content)) {
                callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "参数不合法，data字段必传，title字段必传");
                return;
            }

            BottomSheetDialog dialog = new BottomSheetDialog(context);

            final View dialogView = LayoutInflater.from(context).inflate(R.layout.m_bridge_channel_wheel_pick_dialog, null);
            dialog.setContentView(dialogView);
            // The bottom sheet's own container is made transparent so that only the inflated
            // layout's background shows; the null check covers a dialog that has no view with that
            // id.
            View parent = dialog.findViewById(R.id.design_bottom_sheet);
            if (parent != null) {
                parent.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView titleTv = dialogView.findViewById(R.id.title_tv);
            final TextPaint paint = titleTv.getPaint();
            //将文字加粗
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Stroke width is in pixels, so the thickening does not scale with screen density.
            paint.setStrokeWidth(1.5f);
            titleTv.setText(wheelPickerConfig.title.content);
            titleTv.setTextColor(wheelPickerConfig.title.getColor("#000000"));
            titleTv.setTextSize(wheelPickerConfig.title.getTextSize(16));

            // The confirm button's text, colour and size start from defaults and are replaced
            // field by field from rightBtn; each getter keeps the default when its field is unset.
            TextView tv2 = dialogView.findViewById(R.id.config_tv);
            String btnContent = "确认";
            int color2 = Color.parseColor("#559CFD");
            int textSize2 = 15;
            if (wheelPickerConfig.rightBtn != null) {
                btnContent = wheelPickerConfig.rightBtn.getContent(btnContent);
                color2 = wheelPickerConfig.rightBtn.getColor("#559CFD");
                textSize2 = wheelPickerConfig.rightBtn.getTextSize(textSize2);
            }
            tv2.setText(btnContent);
            tv2.setTextColor(color2);
            tv2.setTextSize(textSize2);

            final WheelPicker wheelPicker = dialogView.findViewById(R.id.wp);

            // itemSize holds the alignment code from getAlign, not a size; 0 is kept when there is
            // no item section or align is empty.
            int itemSize = 0;
            int sColor = Color.parseColor("#559CFD");
            int unSColor = Color.parseColor("#999999");
            int bgColor = Color.parseColor("#F7F8FA");
            int textSize = 18;
            if (wheelPickerConfig.item != null) {
                itemSize = wheelPickerConfig.item.getAlign(itemSize);
                textSize = wheelPickerConfig.item.getTextSize(textSize);
                sColor = wheelPickerConfig.item.getSelectedTextColor("#559CFD");
                unSColor = wheelPickerConfig.item.getUnSelectedTextColor("#999999");
                bgColor = wheelPickerConfig.item.getSelectedItemBgColor("#F7F8FA");
            }
            wheelPicker.setItemAlign(itemSize);

            // textSize goes through sp2px before it is handed to the picker.
            wheelPicker.setItemTextSize(DYDensityUtils.sp2px(textSize));
            wheelPicker.setSelectedItemTextColor(sColor);
            wheelPicker.setItemTextColor(unSColor);

            final ConstraintLayout dialogConstraint = dialogView.findViewById(R.id.dialog_content_cl);
            // Only left and right padding come from config, while top and bottom keep the layout's
            // own values; for example, a paddingLeft of 0 or one that is absent keeps 12 before
            // dip2px.
            int padStart = 12;
            int padEnd = 12;
            if (wheelPickerConfig.common != null) {
                padStart = wheelPickerConfig.common.getPaddingLeft(padStart);
                padEnd = wheelPickerConfig.common.getPaddingRight(padEnd);
            }
            dialogConstraint.setPadding(DYDensityUtils.dip2px(padStart),dialogConstraint.getPaddingTop(),DYDensityUtils.dip2px(padEnd),dialogConstraint.getPaddingBottom());

            final int itemSpace = DYDensityUtils.dip2px(ITEM_SPACE);
            wheelPicker.setItemSpace(itemSpace);
            wheelPicker.setCurved(true);
            wheelPicker.setAtmospheric(true);

            final View bgView = dialogView.findViewById(R.id.bg_view);
            bgView.setBackground(buildShape(bgColor));
            wheelPicker.setIndicator(false);
            wheelPicker.setVisibleItemCount(VISIBLE_COUNT);
            wheelPicker.setData(wheelPickerConfig.data);

            // The highlight size depends on the picker's laid-out height, so it is set in a posted
            // runnable that runs after this method returns; by then defaultSelected has already
            // been clamped below.
            wheelPicker.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "75194f14", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    wheelPicker.setSelectedItemPosition(wheelPickerConfig.defaultSelected);
                    int height = wheelPicker.getHeight();
                    ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
                    // One row's share of the height plus half the row spacing; for example, a
                    // height of 700 and an itemSpace of 57 give 700 / 7 + 57 / 2 = 100 + 28 = 128
                    // px with integer division.
                    layoutParams.height = height / VISIBLE_COUNT + itemSpace / 2;
                    bgView.setLayoutParams(layoutParams);
                }
            });

            // Seeded with the default so that tapping confirm without scrolling still returns a
            // selection. An index at or past the end of data is reset to 0; for example,
            // defaultSelected 5 with 3 items becomes 0.
            final JSONObject pickerResult = new JSONObject();
            if (wheelPickerConfig.defaultSelected >= wheelPickerConfig.data.size()) {
                wheelPickerConfig.defaultSelected = 0;
            }
            pickerResult.put("selectedIndex", wheelPickerConfig.defaultSelected);
            pickerResult.put("selectedContent", wheelPickerConfig.data.get(wheelPickerConfig.defaultSelected));

            wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    if (PatchProxy.proxy(new Object[]{picker, data, new Integer(position)},
                            this, patch$Redirect, false, "6f4c9c1d", new Class[]{WheelPicker.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The index is always updated, but the content is replaced only when the
                    // picker passes non-null data; otherwise the earlier content stays.
                    pickerResult.put("selectedIndex", position);
                    if (data != null) {
                        pickerResult.put("selectedContent", data.toString());
                    }
                }
            });

            dialogView.findViewById(R.id.config_tv).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patch$Redirect, false, "7c1d6a6c", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The result is sent before the dialog is dismissed; closing the sheet any
                    // other way sends nothing.
                    if (callback != null) {
                        callback.onSuccess(pickerResult);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            DYLog.error("showSinglePickerView", "桥接方法异常：" + e.getMessage());
        }
    }

}
