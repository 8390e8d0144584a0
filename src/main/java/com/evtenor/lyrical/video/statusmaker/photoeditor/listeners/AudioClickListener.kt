/*
 * AudioAdapter's callback, given the content Uri of the tapped song.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.listeners

import android.net.Uri

interface AudioClickListener {
    fun onFileSelected(uri: Uri)
}
