/*
 * Runs the whole crop synchronously in onCreate, before any view exists. It then reports either
 * RESULT_OK with the crop intent or UCrop's error code with the exception, and leaves the back
 * stack at once. The activity gets the result only through IDYCropFragmentCallback.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tv.douyu.lib.ui.imagecroppicker.imagecropper.IDYCropFragmentCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCrop;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCropActivity;

/**
 * The crop step inside the picking activity's own container: crops as UCropActivity does, hands
 * the result to the activity when it is an IDYCropFragmentCallback, and leaves the back stack.
 */
public class DYCropFragment extends Fragment {

    public static DYCropFragment newInstance(Bundle bundle) {
        DYCropFragment fragment = new DYCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resultCode;
        Intent result;
        try {
            // Missing arguments become an empty Bundle, so the crop itself decides how to fail on
            // absent input.
            result = UCropActivity.crop(requireContext(), getArguments() == null ? new Bundle() : getArguments());
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            // The thrown exception is the only error detail, stored under UCrop.extraError.
            result = new Intent().putExtra(UCrop.extraError, e);
            resultCode = UCrop.resultErrorCode;
        }
        // An activity that doesn't implement the callback never sees the result, success or
        // failure.
        if (getActivity() instanceof IDYCropFragmentCallback) {
            ((IDYCropFragmentCallback) getActivity()).onCropFinished(resultCode, result);
        }
        // Pops the top back-stack entry on both paths, so the fragment leaves right after it is
        // created.
        getParentFragmentManager().popBackStack();
    }
}
