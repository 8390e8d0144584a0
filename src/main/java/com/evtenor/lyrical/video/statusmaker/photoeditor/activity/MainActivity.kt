/*
 * Launcher screen whose btnAlbum button starts MyAlbum; nothing else is wired, and no result or
 * extra is passed.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evtenor.lyrical.video.statusmaker.photoeditor.R

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.btnAlbum).setOnClickListener {
            startActivity(Intent(this, MyAlbum::class.java))
        }
    }
}
