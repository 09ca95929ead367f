package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for Umeng share's UMShareAPI (the Umeng share SDK is served by no registry): one per
 * context; the app forwards activity results to it and releases it with its screen. This stand-in
 * keeps no state of its own, so both have nothing to do.
 */
public class UMShareAPI {
    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
