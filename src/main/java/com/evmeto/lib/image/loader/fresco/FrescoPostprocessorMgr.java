/*
 * A composite postprocessor: process hands the same bitmap to each added postprocessor in
 * insertion order, so each one sees the result of those before it. With none added, the bitmap is
 * left unchanged.
 */
package com.evmeto.lib.image.loader.fresco;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several postprocessors on one decoded image, in the order they were added.
 */
public class FrescoPostprocessorMgr extends BasePostprocessor {
    public final List<BasePostprocessor> postprocessors = new ArrayList<>();

    public void addPostprocessor(BasePostprocessor postprocessor) {
        postprocessors.add(postprocessor);
    }

    public boolean hasPostprocessor() {
        return !postprocessors.isEmpty();
    }

    @Override
    public void process(Bitmap bitmap) {
        for (BasePostprocessor postprocessor : postprocessors) {
            postprocessor.process(bitmap);
        }
    }
}
