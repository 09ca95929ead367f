/*
 * Mutable pick state of one grid cell plus its fixed picture slice and answer value.
 */
package com.evmeto.sdk.verification.grid.model;

import android.graphics.Bitmap;

/**
 * One cell of the nine-grid: its picture slice, its value in the answer, and whether and where
 * it was picked.
 */
public class GridItemBean {
    public Bitmap bitmap;
    public String value;
    public boolean checked;
    public boolean selected;
    public int position;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Clears only the pick state; bitmap and value are kept, so a cleared cell still has its
     * slice.
     */
    public void reset() {
        selected = false;
        checked = false;
        position = 0;
    }
}
