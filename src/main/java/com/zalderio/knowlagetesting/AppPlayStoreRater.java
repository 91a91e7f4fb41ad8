/*
 * Decides whether to ask the user to rate the app, and shows that prompt after a delay. The
 * constructor runs app_launched, which counts launches and records the first-launch time in the
 * "apprater" preferences. It then sets shouldShowRateDialog when there have been at least 2
 * launches, a day has passed since the first launch, and the do-not-show flag is unset.
 * showRateDialog is called after construction and reads that flag and the static alreadyShown. It
 * posts doShowRateDialog one second later with the editor kept from launch.
 */
package com.zalderio.knowlagetesting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class AppPlayStoreRater {
    private static final String LOG_TAG = "RATE_APP";
    // shared pref keys
    private static final String DO_NOT_SHOW_AGAIN_PREF = "doNotShowAgain";
    private static final String DATE_FIRST_LAUNCH_PREF = "date_firstlaunch";

    // constants
    private static final int DAYS_UNTIL_PROMPT = 1;//Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches
    private static final String APP_NAME_REGEX = "%APP_NAME%";
    private static final String APP_NAME = "com.zalderio.knowlagetesting";
    /**
     * Static, and overwritten with the app_name string on each construction; it fills every
     * %APP_NAME% placeholder in the dialog title and message.
     */
    private static String appTitle = "App Name";

    private final Context mContext;
    /**
     * Kept from app_launched so the dialog buttons write into the same "apprater" preferences that
     * hold the launch data.
     */
    private SharedPreferences.Editor editor;

    private boolean shouldShowRateDialog;
    private long launch_count;
    /**
     * Static, so it holds across instances: once one object schedules the prompt, later objects in
     * the same process never show it again.
     */
    private static boolean alreadyShown;

    AppPlayStoreRater(Context context) {
        mContext = context;
        app_launched();
    }

    void showRateDialog() {
        Log.e(LOG_TAG, "shouldShowRateDialog " + shouldShowRateDialog);
        Log.e(LOG_TAG, "launch_count " + launch_count);
        Log.e(LOG_TAG, "alreadyShown " + alreadyShown);
        if (!shouldShowRateDialog || alreadyShown) {
            return;
        }

        // Set before the post rather than in the callback, so a second call during the one-second
        // delay cannot schedule a second dialog.
        alreadyShown = true;
        // show the dialog after a delay of 1 sec
        new Handler().postDelayed(() ->
                doShowRateDialog(mContext, editor)
                , 1000);
    }

    private void app_launched() {
        appTitle = this.mContext.getString(R.string.app_name);
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Increment launch counter
        launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH_PREF, 0);
        // A stored 0 means no date was ever written, so this launch becomes the first one and is
        // timestamped now.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(DATE_FIRST_LAUNCH_PREF, date_firstLaunch);
        }

        boolean launch_enough = launch_count >= LAUNCHES_UNTIL_PROMPT;
        boolean doNotShowAgain = prefs.getBoolean(DO_NOT_SHOW_AGAIN_PREF, false);
        // The 1000L keeps the product in long arithmetic. Example: a second launch 30 hours after
        // the first gives launch_count 2 >= 2 and 30 h >= 24 h, so the prompt is due unless
        // doNotShowAgain is set.
        boolean more_days = System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L);

        // should the Rate dialog be shown ?
        shouldShowRateDialog = (launch_enough && more_days && !doNotShowAgain);

        // apply changes to preferences
        editor.apply();
    }

    /**
     * The buttons write through the editor made at launch. "Rate" and "No" store true, "Later"
     * stores false, so the prompt can come back on a later launch.
     */
    private void doShowRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setPositiveButton(R.string.rateYes, (dialogInterface, id) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME));

            if (editor != null) {
                editor.putBoolean(DO_NOT_SHOW_AGAIN_PREF, true);
                // commit writes synchronously, so the flag is saved before the store page takes
                // over.
                editor.commit();
            }
            mContext.startActivity(intent);
            dialogInterface.dismiss();
        });
        dialog.setNegativeButton(R.string.rateNo, (dialogInterface, id) -> {
            if (editor != null) {
                editor.putBoolean(DO_NOT_SHOW_AGAIN_PREF, true);
                editor.commit();
            }
            dialogInterface.dismiss();
        });
        dialog.setNeutralButton(R.string.rateLater, (dialogInterface, id) -> {
            if (editor != null) {
                editor.putBoolean(DO_NOT_SHOW_AGAIN_PREF, false);
                editor.commit();
            }
            dialogInterface.dismiss();
        });

        String message = mContext.getString(R.string.appstro_rate_message);
        message = message.replaceAll(APP_NAME_REGEX, appTitle);

        String title = mContext.getString(R.string.rateTitle);
        title = title.replaceAll(APP_NAME_REGEX, appTitle);

        dialog.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message);
        final AlertDialog alertDialog = dialog.create();
        // Any exception from show is logged and dropped. The prompt is not retried, because
        // alreadyShown is already true.
        try {
            alertDialog.show();
        } catch (Exception ex) {
            Log.w(LOG_TAG, "Ignored " + ex);
        }
    }
}
