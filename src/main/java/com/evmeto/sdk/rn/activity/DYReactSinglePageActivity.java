/*
 * Subclass of DYReactActivity that always loads the "DYRNwebmcanvas.root" component under a fixed
 * transparent theme, and can skip the opening animation when the intent asks for it.
 */
package com.evmeto.sdk.rn.activity;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.R;

/**
 * 继承DYReactActivity，指定RN主页面名字
 */
public class DYReactSinglePageActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "5eca02be", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // "openAnim" defaults to true; false turns off the opening transition before the window is
        // created.
        boolean openAnim = getIntent().getBooleanExtra("openAnim", true);
        if (!openAnim) {
            //不使用原来的Activity动画
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTheme(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, "973dddc4", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Ignores resid, so the day or night style picked in DYReactActivity.onCreate, like any
        // other theme request, becomes rnTransparent2.
        super.setTheme(R.style.rnTransparent2);
    }

    @Override
    public String getMainComponentName() {
        // Read while reactDelegate is initialized, so it must stay a constant return.
        return "DYRNwebmcanvas.root";
    }

}
