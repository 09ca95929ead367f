/*
 * Opens CountryChooseActivity, checks the letter groups and countries read from its bundled
 * database, then taps the first country and expects it returned with RESULT_OK and the page
 * finishing.
 */
package com.evmeto.module.user.p.login.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryChooseActivityTest {

    @Test
    public void readsTheBundledCountriesAndReturnsThePickedOne() {
        CountryChooseActivity activity = Robolectric.buildActivity(CountryChooseActivity.class).setup().get();
        // letters from the bundled database, in order, each with its countries
        assertTrue(activity.groupNames.size() > 1);
        // Each letter group has its own list of countries, so the two lists stay the same length.
        assertEquals(activity.groupNames.size(), activity.childItems.size());
        assertEquals("A", activity.groupNames.get(0));
        // Remembered so the returned extras can be compared with the country that was tapped.
        CountryBean first = activity.childItems.get(0).get(0);

        // the first child sits right under the first group header
        activity.listView.performItemClick(null, 1, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(first.country, result.getStringExtra("country"));
        // The area code expected for the first country in the bundled data; the check depends on
        // that data's order.
        assertEquals("61", result.getStringExtra(CountryChooseActivity.MOBILE_AREA_CODE_KEY));
        // Picking a country also closes the page.
        assertTrue(activity.isFinishing());
    }
}
