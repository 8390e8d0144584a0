/*
 * Runs MyMediaActivity under Robolectric against SongsProvider, which is registered at
 * MediaStore.AUTHORITY so the activity's song query reaches its two rows. start waits until the
 * activity's coroutine job has no active children, so every test sees the finished list. The tests
 * cover the rows shown, the querying thread, the result of a tap and cancelling.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MyMediaActivityTest {
    // MediaStore's provider, holding the device's songs as rows of _id, title and artist.
    class SongsProvider : ContentProvider() {
        /**
         * Set on each query so the test can check the query ran off the main thread.
         */
        var queryThread: Thread? = null

        override fun onCreate(): Boolean = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
            queryThread = Thread.currentThread()
            // Projection, selection and sort order are ignored; every query gets these two rows in
            // this order.
            val songs = MatrixCursor(arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST))
            songs.addRow(arrayOf<Any?>(5L, "Morning", "Ana"))
            // A null title checks that the row shows an empty string.
            songs.addRow(arrayOf<Any?>(7L, null, "Ben"))
            return songs
        }

        override fun getType(uri: Uri): String? = null

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
    }

    private var provider: SongsProvider? = null

    @Before
    fun addSongs() {
        provider = Robolectric.buildContentProvider(SongsProvider::class.java).create(MediaStore.AUTHORITY).get()
    }

    private fun start(): MyMediaActivity {
        val activity = Robolectric.buildActivity(MyMediaActivity::class.java).setup().get()
        // The songs load off the main thread; the main looper then hands them to the list.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            // none over no children is true, so a load that already finished, or never started,
            // also ends the wait.
            if (activity.coroutineContext.job.children.none { it.isActive }) break
            Thread.sleep(10)
        }
        return activity
    }

    private fun row(activity: MyMediaActivity, position: Int): View {
        val audioList = activity.findViewById<RecyclerView>(R.id.audioList)
        // Laid out at 1080 by 1920 so holders exist for visible rows; the !! throws for a row
        // without one.
        audioList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        audioList.layout(0, 0, 1080, 1920)
        return audioList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listsTitleAndArtistWithNullTitleEmpty() {
        val activity = start()
        // assertNotSame compares references, so the query thread must differ from the main
        // looper's thread.
        assertNotSame(Looper.getMainLooper().thread, provider!!.queryThread)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.audioList).adapter!!.itemCount)
        assertEquals("Morning", row(activity, 0).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Ana", row(activity, 0).findViewById<TextView>(R.id.tvArtist).text.toString())
        assertEquals("", row(activity, 1).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Ben", row(activity, 1).findViewById<TextView>(R.id.tvArtist).text.toString())
    }

    @Test
    fun tapReturnsTheSongsContentUri() {
        val activity = start()
        // Row 1 holds _id 7, so the expected result is EXTERNAL_CONTENT_URI with /7 appended.
        row(activity, 1).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/7"), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun homeAndBackCancel() {
        val home = start()
        // RoboMenuItem with android.R.id.home acts as a tap on the action bar's up button.
        home.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(home.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).resultCode)

        // A fresh activity, since the first is already finishing.
        val back = start()
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }
}
