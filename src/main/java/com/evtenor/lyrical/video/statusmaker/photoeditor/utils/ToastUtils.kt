/*
 * Shows text as a short toast; the caller's thread needs a Looper.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
