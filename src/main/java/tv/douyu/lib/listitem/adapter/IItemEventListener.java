/*
 * Callback that receives an integer event id with optional Bundle data.
 */
package tv.douyu.lib.listitem.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IItemEventListener {
    void onItemEvent(int id, @Nullable Bundle bundle);
}
