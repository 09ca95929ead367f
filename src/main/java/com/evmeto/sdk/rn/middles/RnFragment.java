package com.evmeto.sdk.rn.middles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that shows a view supplied at construction and returns it unchanged from onCreateView.
 * The no-argument constructor leaves rootView null, so onCreateView then returns null.
 */
public class RnFragment extends Fragment {

    public final View rootView;

    public RnFragment() {
        this(null);
    }

    public RnFragment(View rootView) {
        this.rootView = rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }
}
