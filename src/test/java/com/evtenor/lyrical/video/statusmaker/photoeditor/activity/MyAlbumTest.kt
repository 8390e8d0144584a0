/*
 * Drives MyAlbum under Robolectric against a real album folder. fillAlbum mounts external storage
 * and writes two .mp4 files with set times plus a decoy. start grants or withholds storage
 * permissions before setup. grid pumps the main looper until the background load has given the
 * grid an adapter, then lays the grid out so cells exist.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import com.evtenor.lyrical.video.statusmaker.photoeditor.storage.StorageUtils
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyAlbumTest {
    /**
     * Order matters: the permission test compares the requested list with this one.
     */
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var older: File? = null
    private var newer: File? = null

    @Before
    fun fillAlbum() {
        // Without a mounted state getAlbumFolder gives null and the !! below throws.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val folder = StorageUtils.getAlbumFolder()!!
        folder.mkdirs()
        // Milliseconds since the epoch: newer at 2,000,000 must list ahead of older at 1,000,000.
        older = write(folder, "older.mp4", 1_000_000L)
        newer = write(folder, "newer.mp4", 2_000_000L)
        // Newest of all but not ending in .mp4, so an item count of 2 shows the extension filter.
        write(folder, "clip.mp4.txt", 3_000_000L)
    }

    private fun write(folder: File, name: String, lastModified: Long): File {
        val file = File(folder, name)
        file.writeText(name)
        file.setLastModified(lastModified)
        return file
    }

    private fun start(intent: Intent? = null, granted: Boolean = true): MyAlbum {
        if (granted) {
            // Granted before building because MyAlbum checks permissions during setup.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storagePermissions)
        }
        return Robolectric.buildActivity(MyAlbum::class.java, intent).setup().get()
    }

    // The album loads off the main thread; waits until the grid has its adapter.
    private fun grid(album: MyAlbum): RecyclerView {
        val albumRv = album.findViewById<RecyclerView>(R.id.albumRv)
        // Up to 500 rounds of 10 ms, about 5 seconds; on timeout it goes on and the asserts fail.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (albumRv.adapter != null) break
            Thread.sleep(10)
        }
        // Robolectric doesn't lay views out by itself; this pass makes the grid create holders for
        // visible rows.
        albumRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        albumRv.layout(0, 0, 1080, 1920)
        return albumRv
    }

    /**
     * The !! throws when the position has no holder, such as a row outside the 1920 px height.
     */
    private fun cell(album: MyAlbum, position: Int): View = grid(album).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun listsOnlyMp4FilesNewestFirst() {
        val album = start()
        assertEquals(2, grid(album).adapter!!.itemCount)
        assertEquals(listOf(newer, older), album.getVideoList()!!.map { it.file })
    }

    @Test
    fun asksForStoragePermissionAndLoadsOnGrantOrClosesOnDenial() {
        val album = start(granted = false)
        val request = shadowOf(album).lastRequestedPermission
        assertEquals(123, request.requestCode)
        assertEquals(storagePermissions.toList(), request.requestedPermissions.toList())
        val granted = PackageManager.PERMISSION_GRANTED
        // Robolectric doesn't answer permission requests, so the grant result is delivered by hand
        // with code 123.
        album.onRequestPermissionsResult(123, storagePermissions, intArrayOf(granted, granted))
        assertEquals(2, grid(album).adapter!!.itemCount)

        val denied = start(granted = false)
        denied.onRequestPermissionsResult(123, storagePermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(denied.getString(R.string.album_permission_error), ShadowToast.getTextOfLatestToast())
        assertTrue(denied.isFinishing)
    }

    @Test
    fun tapPlaysVideoThroughFileProviderAndSixthTapStillPlaysWithoutAd() {
        val album = start()
        // Every tap up to the sixth must start the player at once, even though no interstitial ad
        // is ever loaded here.
        for (tap in 1..6) {
            cell(album, 0).performClick()
            // Read each round; a tap that starts nothing leaves null here and the next line fails.
            val play = shadowOf(album).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, play.action)
            assertEquals("video/*", play.type)
            // A content Uri from the fileprovider authority with the album path name, so the
            // viewer needs the read grant checked below.
            assertEquals(Uri.parse("content://" + album.packageName + ".fileprovider/album/newer.mp4"), play.data)
            assertTrue(play.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
    }

    @Test
    fun longPressDeletesOnYesAndKeepsOnNo() {
        val album = start()
        cell(album, 0).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The dialog button's handling is posted to the main looper; idle runs it before the file
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(newer!!.exists())

        cell(album, 0).performLongClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(album.getString(R.string.delete_this_video), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(newer!!.exists())
        // One cell left: the removal must reach the adapter, not only the disk.
        assertEquals(1, grid(album).adapter!!.itemCount)
        assertEquals("newer.mp4 removed successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backStartsMainActivityOnlyAfterAnEdit() {
        val plain = start()
        plain.findViewById<View>(R.id.ivBackBtn).performClick()
        // Without frmEdit, back only finishes.
        assertNull(shadowOf(plain).nextStartedActivity)
        assertTrue(plain.isFinishing)

        val afterEdit = start(Intent(RuntimeEnvironment.getApplication(), MyAlbum::class.java).putExtra("frmEdit", 1))
        afterEdit.findViewById<View>(R.id.ivBackBtn).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(afterEdit).nextStartedActivity.component!!.className)
        assertTrue(afterEdit.isFinishing)

        val backKey = start(Intent(RuntimeEnvironment.getApplication(), MyAlbum::class.java).putExtra("frmEdit", 1))
        backKey.onBackPressed()
        val main = shadowOf(backKey).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The back key must also clear the task, so MainActivity starts on its own.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(backKey.isFinishing)
    }

    @Test
    fun bannerHoldsAdViewForTheScreenWidth() {
        val album = start()
        // The banner is added in code as the adView frame's first child.
        val adView = album.findViewById<FrameLayout>(R.id.adView).getChildAt(0) as AdView
        assertEquals(album.getString(R.string.banner_main), adView.getAdUnitId())
        val metrics = album.resources.displayMetrics
        // The dp width is pixels over density, truncated: 1080 px at density 2.625 gives 411.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), adView.getAdSize()!!.width)
    }
}
