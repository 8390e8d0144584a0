/*
 * Starts MainActivity under Robolectric from the package's own launch intent, so it also checks
 * that MainActivity is the launcher, then clicks btnAlbum.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.content.Intent
import android.view.View
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherButtonOpensAlbum() {
        val app = RuntimeEnvironment.getApplication()
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        activity.findViewById<View>(R.id.btnAlbum).performClick()
        // nextStartedActivity takes the next started intent off the shadow's queue and is null
        // when nothing started, so the !! fails then.
        assertEquals(MyAlbum::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
