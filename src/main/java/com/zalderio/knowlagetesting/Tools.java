/*
 * True when the device's API level is N_MR1 (25) or lower.
 */
package com.zalderio.knowlagetesting;

import android.os.Build;

public class Tools {

    public static boolean isOlderVersion(){
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

}
