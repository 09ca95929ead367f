/*
 * Shows battery level, charging state, network type and a clock in a compact bar, refreshed from
 * system broadcasts. initViews inflates the layout and fills in the time once. Attaching to a
 * window registers batteryReceiver for battery, time-tick and connectivity broadcasts, and
 * detaching unregisters it, with receiverRegistered keeping the two calls paired. The receiver
 * routes each broadcast to setBatteryLevel with setChargingStatus, to updateNetworkIcon or to
 * updateTime, which write to the view fields found in initViews and skip any that are null.
 */
package tv.douyu.lib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.secure.FiveGNetworkUtil;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DYStatusBarView extends RelativeLayout {

    public static PatchRedirect patchRedirect;

    public ProgressBar batteryProgress;
    public TextView batteryText;
    public View rechargeIcon;
    public ImageView networkIcon;
    public TextView timeText;
    /**
     * Set only after registerReceiver returns and cleared after unregisterReceiver, so repeated
     * attach or detach calls neither register the receiver twice nor unregister one that is not
     * registered.
     */
    public boolean receiverRegistered = false;

    // BroadcastReceiver to handle battery status, time updates, and network changes
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        public static PatchRedirect patchRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "72e39060", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport) {
                return;
            }
            if (intent==null)return;
            // Any exception from the handling below is caught and printed, so it never propagates
            // out of onReceive.
            try {
                // Handle battery changes
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    final Bundle extra = intent.getExtras();
                    if (extra != null) {

                        // Missing extras read as 0 and fall into the logging branch, while
                        // EXTRA_STATUS defaults to -1, which counts as not charging.
                        final int level = extra.getInt(BatteryManager.EXTRA_LEVEL);
                        final int scale = extra.getInt(BatteryManager.EXTRA_SCALE);
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        if (level > 0 && scale > 0) {
                            // Integer percentage: level 150 on scale 200 gives 75, and level 1 on
                            // scale 3 gives 33; a level of 0 is logged instead of shown.
                            int batteryPercent = (level * 100) / scale;
                            setBatteryLevel(batteryPercent);
                            MasterLog.info("StatusBar", "onReceive ACTION_BATTERY_CHANGED: " + batteryPercent + "%");

                        } else {
                            MasterLog.info("StatusBar", "onReceive ACTION_BATTERY_CHANGED " + " level[" + extra.getInt(BatteryManager.EXTRA_LEVEL)+ "]"
                                    + "scale[" + scale+ "]");
                        }
                        // A FULL status still counts as charging, so the recharge icon and
                        // drawable stay on when the battery is full.
                        final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                        MasterLog.info("StatusBar", "onReceive ACTION_BATTERY_CHANGED "  + " isCharging: " + isCharging);
                        setChargingStatus(isCharging);
                    }
                }
                // Handle network changes
                else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    updateNetworkIcon();
                }
                // Handle time updates
                else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // ACTION_TIME_TICK arrives once a minute, which keeps the HH:mm text current
                    // without a timer of its own.
                    updateTime();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };


    public DYStatusBarView(Context context) {
        super(context);
        initViews();
    }

    public DYStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c973e74a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.libui_status_bar_layout, this);
        batteryProgress = findViewById(R.id.vod_half_screen_controller_battery);
        batteryText = findViewById(R.id.vod_half_screen_controller_battery_text);
        rechargeIcon = findViewById(R.id.vod_half_screen_controller_battery_recharge);
        networkIcon = findViewById(R.id.vod_half_screen_controller_network);
        timeText = findViewById(R.id.vod_half_screen_controller_time_text);

        // Fills the clock immediately, since the first time tick may be up to a minute away.
        updateTime(); // Initialize time display

    }

    public void setBatteryLevel(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect, false, "7b249ff9", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (batteryProgress != null) {
            batteryProgress.setProgress(level);
        }
        if (batteryText != null) {
            // Writes the value as given, so 37 becomes "37%", and the progress bar takes the same
            // number.
            batteryText.setText(String.format("%d%%", level));
        }
    }

    private void setChargingStatus(boolean isCharging) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCharging ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5ed46647", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (rechargeIcon != null) {
            // GONE rather than INVISIBLE, so the icon takes no space when not charging.
            rechargeIcon.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        }

        if (batteryProgress != null) {
            if (isCharging) {
                batteryProgress.setProgressDrawable(getResources().getDrawable(R.drawable.player_battery_recharge_horizontal));
            } else {
                batteryProgress.setProgressDrawable(getResources().getDrawable(R.drawable.player_battery_horizontal));
            }
        }
    }

    private void registerBatteryReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34169311", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state straight away and the bar fills in without waiting for a change.
            getContext().registerReceiver(batteryReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterBatteryReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34066a0d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            if (receiverRegistered) {
                // Must be the same receiver instance that was registered, which is why
                // batteryReceiver is a single final field.
                getContext().unregisterReceiver(batteryReceiver);
                receiverRegistered = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateNetworkIcon( ) {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fb2a237c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            if (networkIcon == null) return;

            // Made visible first, so a GONE set earlier for an unknown type is undone whenever a
            // later check matches.
            networkIcon.setVisibility(VISIBLE);
            if (DYNetUtils.isConnected()) {
                String netType = DYNetUtils.getNetworkType();
                // Order matters: Wi-Fi wins over everything, and the 5G check runs before the 2G,
                // 3G and 4G strings, so a 5G connection gets its own icon whatever type string it
                // reports.
                if ("WIFI".equals(netType)) {
                    networkIcon.setImageResource(R.drawable.icon_player_network_wifi);
                } else if (FiveGNetworkUtil.isFiveGNetwork(getContext())) {
                    networkIcon.setImageResource(R.drawable.icon_player_network_5g);
                } else if ("2G".equals(netType)) {
                    networkIcon.setImageResource(R.drawable.icon_player_network_2g);
                } else if ("3G".equals(netType)) {
                    networkIcon.setImageResource(R.drawable.icon_player_network_3g);
                } else if ("4G".equals(netType)) {
                    networkIcon.setImageResource(R.drawable.icon_player_network_4g);
                } else {
                    // A connected network of any other type hides the icon.
                    networkIcon.setVisibility(GONE);
                }
            } else {
                // With no connection the unlinked icon is shown, and it stays visible from the
                // call above.
                networkIcon.setImageResource(R.drawable.icon_player_network_unlinked);
            }
        }catch (Exception e){
            //防空指针
        }
    }

    public void updateTime() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "87d85ae1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Date date = new Date();
        // Uses a 24-hour format with the English locale, so 9:05 pm reads "21:05" with ASCII
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        if (timeText != null) {
            timeText.setText(sdf.format(date));
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b379f5e5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the receiver's lifetime to the
        // view being in a window.
        registerBatteryReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "af0f86a6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
        unregisterBatteryReceiver();
    }
}
