/*
 * Drives DYStatusView through IStatusView from loading to empty to error. It checks which child
 * views show at each step and that the error button calls the retry listener once and hides the
 * view. The view is built inside a real Robolectric activity, after DYEnvConfig.application is
 * set.
 */
package com.evmeto.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.emptylayout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYStatusViewTest {

    @Test
    public void loadingEmptyAndErrorWithRetry() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DYEnvConfig.application = activity.getApplication();
        DYStatusView view = new DYStatusView(activity);
        activity.setContentView(view);
        IStatusView status = view;
        // An array lets the anonymous listener increment a count captured from this method.
        final int[] retries = {0};
        status.setErrorListener(new DYStatusView.ErrorEventListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });

        status.showLoading();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Loading puts exactly one child into loadingContainer.
        assertEquals(1, view.loadingContainer.getChildCount());

        view.setEmptyStr("还没有订单");
        status.showEmpty();
        // Switching to empty removes the loading child again.
        assertEquals(0, view.loadingContainer.getChildCount());
        assertEquals(View.VISIBLE, view.emptyView.getVisibility());
        // The text set through setEmptyStr before showEmpty is what the message view shows.
        assertEquals("还没有订单", ((TextView) view.findViewById(R.id.textViewMessage)).getText().toString());

        status.showError();
        // Showing the error hides the empty view, so only one of the two is visible at a time.
        assertEquals(View.GONE, view.emptyView.getVisibility());
        assertEquals(View.VISIBLE, view.errorView.getVisibility());
        // With no custom error text, the tip shows the library's default string.
        assertEquals(activity.getString(R.string.empty_view_114_tip), view.errorTipView.getText().toString());

        view.findViewById(R.id.buttonError).performClick();
        // One click gives exactly one onRetry call.
        assertEquals(1, retries[0]);
        // The retry click hides the whole status view as well as the error view.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, view.errorView.getVisibility());
    }
}
