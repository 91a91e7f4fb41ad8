/*
 * Summary provider for a preference: it shows a hint while the stored string equals a default
 * value, and shows the stored string once they differ. getInstance builds one shared instance on
 * the first call. Later calls return that instance and ignore their arguments, so every preference
 * uses the default and SharedPreferences given first.
 */
package com.zalderio.knowlagetesting;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

public class CustomerSummaryProvider implements Preference.SummaryProvider<Preference>
{
    private final String defaultResourceValue;
    private final SharedPreferences sharedPref;

    private static CustomerSummaryProvider sSimpleSummaryProvider;

    private CustomerSummaryProvider(final String defaultValue, final SharedPreferences sharedPref) {
        this.defaultResourceValue = defaultValue;
        this.sharedPref = sharedPref;
    }

    public static CustomerSummaryProvider getInstance(final String defaultVal, final SharedPreferences sharedPref) {
        if (sSimpleSummaryProvider == null) sSimpleSummaryProvider =
                new CustomerSummaryProvider(defaultVal, sharedPref);

        return sSimpleSummaryProvider;
    }

    private boolean isChanged(final Preference pref) {
        final String prefString = sharedPref.getString(pref.getKey(), "");
        Log.e(SettingsActivity.LOG_TAG, "<" + defaultResourceValue + "> VS <" +  prefString + "> ");
        // The comparison is exact and case-sensitive: any other stored string, including a missing
        // key read as "", counts as changed.
        return !defaultResourceValue.equals(prefString);
    }

    @Override
    public CharSequence provideSummary(final Preference pref)
    {
        if (!isChanged(pref))
            return pref.getContext().getString(R.string.hint_select_file_preference);
        else
            return sharedPref.getString(pref.getKey(), defaultResourceValue);
    }
}
