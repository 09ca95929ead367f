/*
 * Declares one show method taking a FragmentManager and a tag.
 */
package com.evmeto.module.base;

import androidx.fragment.app.FragmentManager;

public interface ITaskVerificationFragment {
    void show(FragmentManager manager, String tag);
}
