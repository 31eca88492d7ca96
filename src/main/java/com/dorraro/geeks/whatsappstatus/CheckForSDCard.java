package com.dorraro.geeks.whatsappstatus;

import android.os.Environment;

/**
 * Tells whether the shared external storage, which holds the "Sharingstatus" folder, is mounted.
 */
public class CheckForSDCard {
    /**
     * True only in the MEDIA_MOUNTED state, so a read-only mount counts as absent.
     */
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
