/*
 * Activity with no layout that lets the user pick a plain-text file and saves a path for it in the
 * default shared preferences, then finishes. onCreate opens the chooser only if read-storage
 * permission is already held. Otherwise it requests the permission, and onRequestPermissionsResult
 * reopens the chooser on grant or finishes on denial. onActivityResult converts the returned Uri
 * into a path string according to its authority and stores it only when non-empty. It finishes
 * whether or not a file was chosen.
 */
package com.zalderio.knowlagetesting;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class ChooseInputFileAct extends AppCompatActivity {
    private static final String LOG_TAG = String.valueOf(ChooseInputFileAct.class);
    private static final int MY_PERMISSIONS_READ_EXTERNAL_STORAGE = 0;
    private static final int CHOOSE_FILE_INTENT_ID = 1;
    private static final String ASUS_FILE_AUTHORITY = "com.asus.filemanager.OpenFileProvider";
    private static final String XIAMI_FILE_AUTHORITY = "com.mi.android.globalFileexplorer.myprovider";
    /**
     * Matches a Uri whose authority is the empty string; its path is used unchanged.
     */
    private static final String EMPTY_FILE_AUTHORITY = "";

    public static final String STORAGE_AUTHORITY = "com.android.providers.downloads.documents";

    /**
     * Package-private so other classes can read the chosen path under the same key.
     */
    static final String KEY_PERF_BRUT_INPUT_FILE = "brut_input_file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFileChooser();
    }

    public void showFileChooser() {
        // When permission is missing, this returns after the request is sent; the chooser reopens
        // from onRequestPermissionsResult.
        if (!checkAndAskForPermission()) return;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, CHOOSE_FILE_INTENT_ID);
        } catch (ActivityNotFoundException e) {
            // No installed app handles GET_CONTENT for text/plain, so the user is told and the
            // activity closes.
            popUpInfo(getString(R.string.msgUnsupportedFileManager));
            finish();
        }
    }

    private void popUpInfo(final String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_READ_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showFileChooser();

            } else {
                // permission denied: the file chooser can't be used.
                popUpInfo(getString(R.string.appPermissionNeededMsg));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellations and other request codes store nothing, but still reach finish below.
        if (requestCode == CHOOSE_FILE_INTENT_ID && resultCode == Activity.RESULT_OK) {
            // Get the Uri of the selected file
            String currPath = getInputFileFromData(data);
            Log.e(LOG_TAG, "chosen file is: " + currPath);
            if (!currPath.isEmpty()) setStringPreference(KEY_PERF_BRUT_INPUT_FILE, currPath);
        }
        finish();
    }

    private String getInputFileFromData(Intent data) {
        // data is dereferenced without a check, so a RESULT_OK reply must carry an Intent.
        Uri uri = data.getData();
        String currPath = "";

        if (uri != null) {
            Log.i(LOG_TAG, "autority: " + uri.getAuthority() + " inputFile: " + uri.getPath() +
                    " lastPathSeg : " + uri.getLastPathSegment());

            // Only these four authorities are recognised; any other shows the unsupported-manager
            // message, and the empty path means nothing is stored.
            if (STORAGE_AUTHORITY.equals(uri.getAuthority()) ||
                    ASUS_FILE_AUTHORITY.equals(uri.getAuthority()) ||
                    XIAMI_FILE_AUTHORITY.equals(uri.getAuthority()) ||
                    EMPTY_FILE_AUTHORITY.equals(uri.getAuthority())) {


                if (STORAGE_AUTHORITY.equals(uri.getAuthority())) {
                    // Keeps the text between the first and second ':' of the last segment; for
                    // example, "a:b" gives "b". A plain id such as "42" names no path and gives "".
                    String[] idParts = Objects.requireNonNull(uri.getLastPathSegment()).split(":");
                    currPath = idParts.length > 1 ? idParts[1] : "";
                } else if (ASUS_FILE_AUTHORITY.equals(uri.getAuthority())) {
                    // Example: the path "/file/sdcard/q.txt" becomes the external storage
                    // directory followed by "/q.txt". replace swaps every occurrence of the
                    // prefix, not only a leading one.
                    currPath = uri.getPath().replace("/file/sdcard", Environment.getExternalStorageDirectory().toString());
                } else if (XIAMI_FILE_AUTHORITY.equals(uri.getAuthority())) {
                    // Same mapping for this provider: "/external_files/q.txt" becomes the external
                    // storage directory followed by "/q.txt".
                    currPath = uri.getPath().replace("/external_files", Environment.getExternalStorageDirectory().toString());
                } else if (EMPTY_FILE_AUTHORITY.equals(uri.getAuthority())) {
                    currPath = uri.getPath();
                }
            } else {
                popUpInfo(getString(R.string.msgUnsupportedFileManager));
                Log.i(LOG_TAG, "Unsupported File Manger type.");
            }

        } else {
            Log.i(LOG_TAG, "Path is null ... ");
        }
        return currPath;
    }

    private void setStringPreference(final String key, final String val) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Returns true only when permission is already granted. The request is asynchronous, and its
     * answer comes back through onRequestPermissionsResult with code 0.
     */
    private boolean checkAndAskForPermission() {
        boolean ret = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ret = false;
            // permission is not granted yet; request the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_READ_EXTERNAL_STORAGE);
        }
        return ret;
    }
}
