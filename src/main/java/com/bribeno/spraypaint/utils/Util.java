/*
 * Builds the path for a new camera picture in the Pictures/SprayPaint folder on external storage.
 */
package com.bribeno.spraypaint.utils;

import android.os.Environment;

import java.io.File;

public class Util {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file in Pictures/SprayPaint on external storage (which the FileProvider's
     * external-path covers) for the camera to write a picture into; null for any media type but
     * MEDIA_TYPE_IMAGE.
     */
    public static File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/SprayPaint");
        // mkdirs creates the folder and any missing parents and does nothing when the folder
        // exists; only the picture's path is made here, not the file, and its name is IMG_ plus
        // the current time in milliseconds plus .jpg.
        mediaStorageDir.mkdirs();
        return new File(mediaStorageDir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
