/*
 * Callback that receives a View with optional Bundle data.
 */
package tv.douyu.lib.listitem.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public interface IItemEventListener2{
    void onItemEvent(View view, @Nullable Bundle bundle);
}
