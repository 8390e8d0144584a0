/*
 * One album video; AlbumAdapter makes its thumbnail from the file's absolute path.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.models

import java.io.File

class VideoItem(val file: File, val lastModified: Long)
