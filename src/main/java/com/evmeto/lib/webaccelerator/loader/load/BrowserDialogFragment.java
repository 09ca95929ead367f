/*
 * An abstract dialog fragment that reports its content container to a LifecycleListener.
 * Subclasses supply the container through getContainer. It is announced as attached once the view
 * is created and as detached when the dialog is dismissed.
 */
package com.evmeto.lib.webaccelerator.loader.load;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public abstract class BrowserDialogFragment extends DialogFragment {
    public static PatchRedirect patchRedirect;


    public static final String TAG = BrowserDialogFragment.class.getSimpleName();
    /**
     * Must be set before the view is created, because both lifecycle callbacks call it without a
     * null check.
     */
    public LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public abstract String getPageTag();

    public interface LifecycleListener {
        PatchRedirect patchRedirect = null;


        void onContainerAttached(ViewGroup container);

        void onContainerDetached(ViewGroup container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "7f42b3dd", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onDismiss(dialog);
        // super.onDismiss runs first and getContainer is then called again, so it needs to return
        // the same container that the attach call received.
        this.lifecycleListener.onContainerDetached(getContainer());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "247b83bf", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleListener.onContainerAttached(getContainer());
    }

    public abstract ViewGroup getContainer();
}
