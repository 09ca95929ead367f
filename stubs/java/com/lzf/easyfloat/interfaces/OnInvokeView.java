package com.lzf.easyfloat.interfaces;

import android.view.View;

/**
 * STAND-IN for EasyFloat's callback that binds the float window's inflated view.
 */
public interface OnInvokeView {
    void invoke(View view);
}
