/*
 * Tests the quiz-file setting and ChooseInputFileAct, which picks the file. choose() grants the
 * read permission, lets the activity open a GET_CONTENT chooser and answers it with a URI. It then
 * reads back the path that the activity stored in the default shared preferences. The tests cover
 * several provider URI forms, an unsupported provider and a refused permission. All tests share
 * those preferences, so a path stored by one choose() call is still there for the next.
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the path that ChooseInputFileAct stores for a document chosen at uri.
     */
    private static String choose(String uri) {
        // With the permission already granted, the activity opens the chooser at once instead of
        // asking for it, unlike the refused-permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChooseInputFileAct activity = Robolectric.buildActivity(ChooseInputFileAct.class).setup().get();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Answers the chooser as a picker would: RESULT_OK with the document URI as the data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        assertTrue(activity.isFinishing());
        // Gives null when no path has ever been stored.
        return preferences().getString(ChooseInputFileAct.KEY_PERF_BRUT_INPUT_FILE, null);
    }

    @Test
    public void settingsItemShowsTheQuizFilePreferenceWhichOpensTheChooser() {
        // A path is stored first, yet the summary below is expected to show the hint, not this
        // path.
        preferences().edit().putString(ChooseInputFileAct.KEY_PERF_BRUT_INPUT_FILE, "/sdcard/quiz.txt").commit();
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The settings fragment is looked up in settingsContainer only after idle(100).
        idle(100);
        SettingsActivity settings = (SettingsActivity) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContainer);
        Preference file = settings.findPreference(ChooseInputFileAct.KEY_PERF_BRUT_INPUT_FILE);
        assertTrue(settings.requireView().isShown());
        assertEquals(activity.getString(R.string.hint_select_file_preference), file.getSummary());
        // callChangeListener() only runs the listener, which must accept the value and put it in
        // the summary; the value is not saved by this call.
        assertTrue(file.callChangeListener("/sdcard/autre.txt"));
        assertEquals("/sdcard/autre.txt", file.getSummary());

        // Clicking the preference must start ChooseInputFileAct, checked by the component's class
        // name.
        file.performClick();
        assertEquals(ChooseInputFileAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenDocumentPathIsStoredByAuthority() {
        // Paths from file-manager providers are expected under the emulated external storage root.
        String root = Environment.getExternalStorageDirectory().toString();
        // The document id decodes to "raw:/storage/emulated/0/Download/quiz.txt", and the part
        // after "raw:" is stored.
        assertEquals("/storage/emulated/0/Download/quiz.txt",
                choose("content://com.android.providers.downloads.documents/document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fquiz.txt"));
        // The "/file/sdcard" prefix is replaced by the storage root, giving root + "/quiz.txt".
        assertEquals(root + "/quiz.txt", choose("content://com.asus.filemanager.OpenFileProvider/file/sdcard/quiz.txt"));
        // The "/external_files" prefix is replaced by the storage root, giving root +
        // "/q/quiz.txt".
        assertEquals(root + "/q/quiz.txt", choose("content://com.mi.android.globalFileexplorer.myprovider/external_files/q/quiz.txt"));
        // A file URI is stored as its plain path.
        assertEquals("/data/quiz.txt", choose("file:///data/quiz.txt"));
        // A plain document id names no path, so the stored one stays.
        assertEquals("/data/quiz.txt", choose("content://com.android.providers.downloads.documents/document/42"));
    }

    @Test
    public void unsupportedFileManagerKeepsThePathAndSaysSo() {
        // A known path is stored first so that the test can see that an unsupported provider
        // leaves it unchanged.
        preferences().edit().putString(ChooseInputFileAct.KEY_PERF_BRUT_INPUT_FILE, "/sdcard/quiz.txt").commit();
        assertEquals("/sdcard/quiz.txt", choose("content://com.example.files/document/quiz.txt"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msgUnsupportedFileManager),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionClosesWithAToast() {
        // No permission is granted here, so the activity must request READ_EXTERNAL_STORAGE
        // instead of opening the chooser.
        ChooseInputFileAct activity = Robolectric.buildActivity(ChooseInputFileAct.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is fed in directly, with request code 0.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.appPermissionNeededMsg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
