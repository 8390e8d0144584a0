/*
 * One song row; AudioAdapter shows title and artist and hands back uri.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.models

import android.net.Uri

class AudioItem(val id: Long, val title: String, val artist: String, val path: String, val uri: Uri)
