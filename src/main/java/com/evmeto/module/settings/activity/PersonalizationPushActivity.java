/*
 * Screen with two switches, one for personalized content and one for personalized ads, each backed
 * by a boolean stored through an SpHelper named by LOG_TAG. onCreate finds both switches and
 * attaches listeners that write each change straight to storage. It then calls applyDarkStyle to
 * load the stored values into the switches. Keys that were never written read as true, so both
 * switches start out checked.
 */
package com.evmeto.module.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.settings.R;
import com.evmeto.module.settings.widget.SettingToggleLayout;
import com.tencent.mars.xlog.Log;

import tv.douyu.misc.helper.SpHelper;

/**
 * 个性化推送设置
 */
public class PersonalizationPushActivity extends SoraActivity {
    public SettingToggleLayout contentSwitch;
    public SettingToggleLayout adSwitch;
    /**
     * Doubles as the SpHelper name in both getPreference and savePreference, so reads see what the
     * switches wrote.
     */
    public final String LOG_TAG = "PersonalizationPush";
    /**
     * adKey and contentKey hold the same strings as the literal keys used in the methods below.
     */
    public final String adKey = "personalization_ad";
    public final String contentKey = "personalization_content";

    public static PatchRedirect patchRedirect;

    /**
     * 进入个性化推送
     */
    public static void startPersonalizationPush(Activity activity, Bundle extras) {
        // The given extras are copied onto the launch intent. SetupActivity passes an empty
        // Bundle.
        if (PatchProxy.proxy(new Object[]{activity, extras}, null, patchRedirect, true, "fb7fd033", new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, PersonalizationPushActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    private void applyDarkStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "549a371a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Loads stored state into both switches. Both fields must already be assigned, so this
        // runs at the end of onCreate.
        this.contentSwitch.setChecked(getPreference("personalization_content"));
        this.adSwitch.setChecked(getPreference("personalization_ad"));
    }

    private boolean getPreference(String key) {
        // When PatchProxy reports isSupport, its boxed Boolean is returned instead of the stored
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "6dcddab3", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        SpHelper spHelper = new SpHelper(this.LOG_TAG);
        Log.d(PersonalizationPushActivity.class.getSimpleName(), "key = " + spHelper.getBoolean(key, true));
        // The default of true applies to any key that was never saved, so on a first visit both
        // switches show as checked.
        return spHelper.getBoolean(key, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "9a634aa3", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization_push);
        this.contentSwitch = (SettingToggleLayout) findViewById(R.id.switch_content);
        // Each toggle writes its new state immediately, so no separate save step is needed when
        // the screen closes.
        this.contentSwitch.setCheckedChangeListener((settingToggleLayout, isOpen) -> {
            if (PatchProxy.proxy(new Object[]{settingToggleLayout, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "180aebdb", new Class[]{SettingToggleLayout.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            savePreference("personalization_content", isOpen);
        });
        this.adSwitch = (SettingToggleLayout) findViewById(R.id.switch_ad);
        this.adSwitch.setCheckedChangeListener((settingToggleLayout, isOpen) -> {
            if (PatchProxy.proxy(new Object[]{settingToggleLayout, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cdf9d9f3", new Class[]{SettingToggleLayout.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            savePreference("personalization_ad", isOpen);
        });
        applyDarkStyle();
    }

    private void savePreference(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d50734b7", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Log.d(PersonalizationPushActivity.class.getSimpleName(), "key = " + value);
        // A new SpHelper is built for each write, using the same LOG_TAG name as getPreference.
        new SpHelper(this.LOG_TAG).putBoolean(key, value);
    }

    public boolean hasToolbar() {
        return true;
    }
}
