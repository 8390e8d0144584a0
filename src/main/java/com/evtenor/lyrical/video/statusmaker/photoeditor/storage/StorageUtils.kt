/*
 * Gives the MyAlbum folder on external storage without creating it. A read-only mount also gives
 * null, since only MEDIA_MOUNTED passes.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.storage

import android.os.Environment
import java.io.File

object StorageUtils {
    private const val ALBUM_FOLDER = "MyAlbum"

    // The folder of made videos, or null while external storage is not mounted.
    fun getAlbumFolder(): File? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        return File(Environment.getExternalStorageDirectory(), ALBUM_FOLDER)
    }
}
