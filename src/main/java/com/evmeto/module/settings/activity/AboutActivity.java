/*
 * About screen that shows the app version and a build string and links to the privacy and
 * registration agreement pages. It also holds a tap gesture on one label that opens the find-dot
 * dialog. onCreate sets the layout, reads an optional new-version extra and then wires the views.
 * The agreement rows go through onClick, which drops fast repeat clicks, to two helpers that open
 * H5 pages via MSettingsProviderUtils.
 */
package com.evmeto.module.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.settings.MSettingsProviderUtils;
import com.evmeto.module.settings.R;
import com.evmeto.module.settings.widget.FindDotManager;
import com.evmeto.module.settings.widget.SettingEntranceItem;

public class AboutActivity extends SoraActivity implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public static final int UPDATE_STATE_CHECKING = 2;

    public static final int UPDATE_STATE_AVAILABLE = 3;

    public static final int UPDATE_STATE_LATEST = 4;

    public static final String KEY_NEW_APP_VERSION = "new_app_version";

    public static final String KEY_UPDATE_CLICKED_VERSION = "about_update_clicked_version";

    public static final String TEXT_TURN = "转";

    public TextView newVersionView;

    public TextView findDotButton;

    public TextView updateStateView;

    public SettingEntranceItem curVersionItem;

    public int newAppVersion;

    public DYKV kv;

    /**
     * Created on the first completed tap sequence and reused for later ones.
     */
    public FindDotManager findDotManager;

    private void initFindDotButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0bf9ff36", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Ten taps within five seconds open the find-dot dialog
        final long[] clickTimes = new long[10];
        // clickTimes is a sliding window of the last ten tap times. Index 0 holds the oldest tap
        // and index 9 the newest, and slots not yet filled stay zero.
        this.findDotButton.setOnClickListener(new View.OnClickListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "862986c4", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Every entry shifts one place toward index 0, which drops the oldest, and the new
                // tap is then stored at the end.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // The dialog opens only when the tenth-most-recent tap is no older than 5000 ms.
                // For example, ten taps from uptime 20000 to 24500 pass because 20000 >= 24500 -
                // 5000. If the first tap is at 20000 and the tenth at 25500, the check fails.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - 5000) {
                    if (AboutActivity.this.findDotManager == null) {
                        AboutActivity aboutActivity = AboutActivity.this;
                        aboutActivity.findDotManager = new FindDotManager(aboutActivity.getFragmentActivity());
                    }
                    AboutActivity.this.findDotManager.showFindDotDialog();
                    // Zeroing the window after the dialog opens means a fresh run of ten taps is
                    // needed to open it again.
                    for (int i = 0; i < clickTimes.length; i++) {
                        clickTimes[i] = 0;
                    }
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "347a37de", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.findDotButton = (TextView) findViewById(R.id.find_dot_button);
        SettingEntranceItem settingEntranceItem = (SettingEntranceItem) findViewById(R.id.item_cur_version);
        this.curVersionItem = settingEntranceItem;
        settingEntranceItem.setOnClickListener(this);
        SettingEntranceItem buildVersionItem = (SettingEntranceItem) findViewById(R.id.item_build_version);
        findViewById(R.id.item_permission_policy).setOnClickListener(this);
        findViewById(R.id.item_register_protocol).setOnClickListener(this);
        // Must run after findDotButton is looked up, because the listener is attached to that
        // field.
        initFindDotButton();
        try {
            // The build string is '0', then the build number, then the version code modulo 100.
            // For example, build number 12 and version code 40503 give "0123".
            buildVersionItem.setValue(new StringBuffer().append('0').append(DYManifestUtil.getBuildNumber()).append(DYAppUtils.getVersionCode() % 100));
            this.curVersionItem.setValue((CharSequence) ("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void parseIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "092c61b9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        // With no extras, newAppVersion keeps its default of 0. With extras that lack the key, it
        // becomes -1.
        if (extras == null) {
            return;
        }
        this.newAppVersion = extras.getInt(KEY_NEW_APP_VERSION, -1);
    }

    public static void start(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, null, patchRedirect, true, "f50f8f4b", new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public boolean hasToolbar() {
        return true;
    }

    public void applyDarkStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c7532f3b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Reached from the permission-policy row in onClick. It opens the PRIVACY_AGREEMENT page,
        // titled by that page type.
        MSettingsProviderUtils.openPage(getFragmentActivity(), WebPageType.PRIVACY_AGREEMENT);
    }

    public void openRegistrationAgreement() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b8fc30ab", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MSettingsProviderUtils.openPage(getFragmentActivity(), WebPageType.REGISTRATION_AGREEMENT);
    }

    @Override
    public void onClick(View view) {
        // A click that DYViewUtils.isFastClick() flags is dropped before the id dispatch below.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "0742b11d", new Class[]{View.class}, Void.TYPE).isSupport || DYViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.item_permission_policy) {
            applyDarkStyle();
        } else if (id == R.id.item_register_protocol) {
            openRegistrationAgreement();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "5bd8256d", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before initView, which looks up every row and button by id.
        setContentView(R.layout.activity_about);
        parseIntent();
        initView();
    }
}
