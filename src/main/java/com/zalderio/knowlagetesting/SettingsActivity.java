package com.zalderio.knowlagetesting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference fragment despite its name, built from settings_frames.
 */
public class SettingsActivity extends PreferenceFragmentCompat {


    public static final String LOG_TAG = "SETTING_FRAME";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_frames, rootKey);


        // The key must match the XML, or findPreference returns null.
        Preference editBrutData = findPreference("brut_input_file");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The summary shows the stored value of the preference
        editBrutData.setSummaryProvider(CustomerSummaryProvider.getInstance(
                sharedPref.getString(editBrutData.getKey(), "None."), sharedPref));

        // On each change the summary shows the new value, or the hint when it is empty.
        editBrutData.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
    }



    /*A preference value change is passed to the preference
    * this new Value is set as the Preference Summary */

    private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = (Preference preference, Object value) -> {
        String stringValue = value.toString();
        // setSummary throws while a summary provider is set.
        preference.setSummaryProvider(null);
        if (stringValue.isEmpty())
            preference.setSummary(R.string.hint_select_file_preference);
        else {
            preference.setSummary(stringValue);
            // This changes only the default, not the stored value.
            preference.setDefaultValue(stringValue);
            Log.e(LOG_TAG, "Setting Summary to <" + stringValue + ">");
        }
        // unconditionally returning true so the new value is accepted
        return true;
    };

    public void hide() {
        // requireView throws if the view has not been created.
        requireView().setVisibility(View.GONE);
    }
}
