package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPlayStoreRaterTest extends AppTestSupport {

    private static final long DAY = 86_400_000L;

    private AppCompatActivity activity;

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("apprater", 0);
    }

    private boolean asks(long launches, long firstLaunchAgo, boolean doNotShowAgain) throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences.Editor editor = preferences().edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchAgo);
        (doNotShowAgain ? editor.putBoolean("doNotShowAgain", true) : editor.remove("doNotShowAgain")).commit();
        setStatic(AppPlayStoreRater.class, "alreadyShown", false);
        ShadowDialog.reset();
        new AppPlayStoreRater(activity).showRateDialog();
        idle(1000);
        return ShadowDialog.getLatestDialog() != null;
    }

    @Test
    public void asksFromTheSecondLaunchAfterADayUnlessToldNot() throws Exception {
        assertTrue(asks(1, 2 * DAY, false));
        assertFalse(asks(0, 2 * DAY, false));
        assertFalse(asks(1, DAY / 2, false));
        assertFalse(asks(5, 2 * DAY, true));
        assertEquals(6, preferences().getLong("launch_count", 0));
    }

    @Test
    public void firstLaunchRecordsItsDate() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AppPlayStoreRater(activity);
        assertEquals(1, preferences().getLong("launch_count", 0));
        assertTrue(preferences().getLong("date_firstlaunch", 0) > System.currentTimeMillis() - DAY);
    }

    @Test
    public void asksOnceAProcessAndLaterKeepsItAskingButRatingStopsIt() throws Exception {
        assertTrue(asks(3, 2 * DAY, false));
        AppPlayStoreRater again = new AppPlayStoreRater(activity);
        ShadowDialog.reset();
        again.showRateDialog();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());

        asks(3, 2 * DAY, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertTrue(preferences().contains("doNotShowAgain"));
        assertFalse(preferences().getBoolean("doNotShowAgain", true));

        asks(3, 2 * DAY, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(preferences().getBoolean("doNotShowAgain", false));
    }
}
