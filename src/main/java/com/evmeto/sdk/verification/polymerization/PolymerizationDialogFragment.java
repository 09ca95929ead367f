/*
 * newInstance stores the bean in the fragment arguments, so the bean survives the fragment being
 * recreated. The callback is a plain field that setCallback must fill. onCreateDialog reads the
 * bean back and builds an AlertDialog. OK passes the current activity and the bean's verifyData to
 * the callback; Cancel only closes.
 */
package com.evmeto.sdk.verification.polymerization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evmeto.sdk.verification.polymerization.model.PolymerizationBean;

/**
 * The combined (polymerization) check's dialog: the user confirms the check, and its data goes
 * back to the host page through the callback as the result.
 */
public class PolymerizationDialogFragment extends DialogFragment {
    private static final String KEY_BEAN = "polymerization_bean";

    public interface Callback {
        void onVerifyResult(Activity activity, String result);
    }

    /**
     * Not kept in the arguments; after recreation it is null until set again, and OK then reports
     * nothing.
     */
    private Callback callback;

    public static PolymerizationDialogFragment newInstance(PolymerizationBean bean) {
        PolymerizationDialogFragment fragment = new PolymerizationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PolymerizationBean bean = (PolymerizationBean) requireArguments().getSerializable(KEY_BEAN);
        return new AlertDialog.Builder(requireActivity())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        // getActivity returns null once the fragment is detached, and a missing
                        // bean gives a null result.
                        callback.onVerifyResult(getActivity(), bean == null ? null : bean.verifyData);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
