/*
 * Checks that the app's VSPUtils and the ad-quality SDK's AdQVSPUtils return one shared instance.
 * The install time the app stores under "s_is_first_open_time" is what both read when counting
 * hours and days since install. The second test expects that counts asked before that time is
 * stored do not hold back the later answers.
 */
package com.sollalio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnetix.util.OpenTimeTracker;

@RunWith(RobolectricTestRunner.class)
public class VSPUtilsTest {

    @Test
    public void appAndAdQualitySdkShareOneStore() {
        assertSame(AdQVSPUtils.getInstance(), VSPUtils.getInstance());

        // the app writes the install time, the ad-quality SDK counts days and hours from it
        long fiftyHoursAgo = System.currentTimeMillis() - 50L * 3600 * 1000 - 60_000;
        VSPUtils.getInstance().putLong("s_is_first_open_time", fiftyHoursAgo);
        // Sets the three static fields of OpenTimeTracker to -1 so that values held from an
        // earlier test or count do not decide these assertions.
        OpenTimeTracker.firstOpenTime = OpenTimeTracker.nextDayBoundary = OpenTimeTracker.nextHourBoundary = -1;
        assertEquals(50, AdQVSPUtils.getInstance().getCurrentHourSinceInstall());
        assertEquals(2, VSPUtils.getInstance().getCurrentDaySinceInstall());
    }

    @Test
    public void countsAskedBeforeTheInstallTimeIsStoredStartFromItOnceStored() {
        // Removes the stored install time so the queries below run with none present, as on a
        // fresh start.
        VSPUtils.getInstance().getMMKV().removeValueForKey("s_is_first_open_time");
        OpenTimeTracker.firstOpenTime = OpenTimeTracker.nextDayBoundary = OpenTimeTracker.nextHourBoundary = -1;
        // the ad-quality SDK asks on a fresh start, before the app has written the install time
        AdQVSPUtils.getInstance().getCurrentHourSinceInstall();
        AdQVSPUtils.getInstance().getCurrentDaySinceInstall();

        // Stored only after the early queries; the asserts then expect the counts to follow this
        // time and not whatever those queries saw.
        VSPUtils.getInstance().putLong("s_is_first_open_time", System.currentTimeMillis() - 50L * 3600 * 1000 - 60_000);
        assertEquals(50, AdQVSPUtils.getInstance().getCurrentHourSinceInstall());
        assertEquals(2, VSPUtils.getInstance().getCurrentDaySinceInstall());
    }
}
