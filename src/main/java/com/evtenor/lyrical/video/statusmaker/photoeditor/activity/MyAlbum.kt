/*
 * Lists the .mp4 files found in the album folder from StorageUtils as a three-column grid, newest
 * first, with an adaptive banner ad below. onCreate either scans the folder at once or requests
 * storage permissions and scans once both are granted. The scan runs in a coroutine, and
 * ListUpdater hands the sorted list back to the UI thread for showVideos. Taps go through
 * onItemClick, which counts them and may defer playback to an interstitial, keeping pos so that
 * openPendingVideo can play the video later. videoList is shared by the scan, playback and
 * deletion, so adapter positions index straight into it.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import com.evtenor.lyrical.video.statusmaker.photoeditor.adapters.AlbumAdapter
import com.evtenor.lyrical.video.statusmaker.photoeditor.listeners.AlbumClickListener
import com.evtenor.lyrical.video.statusmaker.photoeditor.models.VideoItem
import com.evtenor.lyrical.video.statusmaker.photoeditor.storage.StorageUtils
import com.evtenor.lyrical.video.statusmaker.photoeditor.utils.PermissionUtils
import com.evtenor.lyrical.video.statusmaker.photoeditor.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Collections

class MyAlbum : BaseActivity(), AlbumClickListener {
    private var adContainer: FrameLayout? = null
    /**
     * Views looked up by id, filled lazily by findCachedView so that repeated lookups skip
     * findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var videoList: ArrayList<VideoItem>? = null
    /**
     * Becomes 1 in onResume when the launching intent carries "frmEdit" = 1. Both back paths then
     * start MainActivity before finishing.
     */
    private var fromEdit = 0
    private var adView: AdView? = null
    /**
     * Starts at -1, so the first ad check comes on the sixth tap: taps 1 to 6 raise it from 0 to
     * 5. After the reset to 0, the check comes on every fifth tap after that.
     */
    private var count = -1
    /**
     * Position of the last tapped item, which openPendingVideo plays later. -1 means nothing has
     * been tapped yet.
     */
    private var pos = -1
    private fun getAdSize(): AdSize {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // Converts the pixel width to dp, as the adaptive banner size expects: for example, 1080
        // px at density 2.75 gives 392.7, truncated to 392.
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Nothing is shown when the folder is null, missing or empty. In that case videoList stays
     * null and taps play nothing.
     */
    private fun loadAllFilesFromFolder() {
        GlobalScope.launch {
            val folder = StorageUtils.getAlbumFolder()
            if (folder == null || !folder.exists()) {
                return@launch
            }
            val files = folder.listFiles()
            if (!files.isNullOrEmpty()) {
                buildVideoList(files)
            }
        }
    }

    private fun loadBannerAd() {
        val adRequest = AdRequest.Builder().build()
        val adSize = getAdSize()
        adView!!.setAdSize(adSize)
        adView!!.loadAd(adRequest)
    }

    private fun buildVideoList(files: Array<File>) {
        videoList = ArrayList()

        for (i in files.indices) {
            Log.d("absolutePathasd", "loadList:         " + files[i].absolutePath + "               " + files[i].absolutePath.contains(".mp4"))
            // The match is case-sensitive, so a name ending in ".MP4" is skipped.
            if (files[i].name.endsWith(".mp4")) {
                videoList?.add(VideoItem(files[i], files[i].lastModified()))
            }
        }

        // Sort newest first and show the list on the UI thread
        val listToSort = videoList ?: return // safe guard
            // Sorts by lastModified in descending order, so a file stamped 2000 comes before one
            // stamped 1000.
            Collections.sort(
                listToSort,
                Comparator { file1: VideoItem, file2: VideoItem -> // Compare in descending order (newest first)
                    file2.lastModified.compareTo(file1.lastModified)
                }
            )
            // The coroutine runs off the main thread, so the RecyclerView is set up through
            // runOnUiThread.
            runOnUiThread(ListUpdater(
                list = listToSort,
                album = this@MyAlbum
            ))
    }

    /**
     * adView must exist before loadBannerAd runs, because that method dereferences it with !!.
     */
    private fun setupAdView() {
        adContainer = findViewById(R.id.adView)
        adView = AdView(this)
        adView!!.setAdUnitId(getString(R.string.banner_main))
        adContainer?.addView(adView)
        loadBannerAd()
    }

    override fun openPendingVideo() {
        if (pos != -1) {
            playVideo(pos)
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    fun getFromEdit(): Int = fromEdit

    fun getVideoList(): ArrayList<VideoItem>? = videoList

    /**
     * The adapter gets this activity as its AlbumClickListener, so taps and delete requests come
     * back to onItemClick and showDeleteDialog.
     */
    fun showVideos(videoList: ArrayList<VideoItem>) {
        (findCachedView(R.id.albumRv) as RecyclerView?)!!.layoutManager = GridLayoutManager(this, 3)
        (findCachedView(R.id.albumRv) as RecyclerView?)!!.adapter = AlbumAdapter(videoList, this)
        (findCachedView(R.id.albumRv) as RecyclerView?)!!.setHasFixedSize(true)
    }

    fun playVideo(pos: Int) {
        // Does nothing until the scan has produced a list, or when pos is past the end of it.
        if (videoList != null && pos < videoList!!.size) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".fileprovider",
                    videoList!![pos].file
                ) else Uri.fromFile(
                    videoList!![pos].file
                ), "video/*"
            )
            // Lets the receiving player read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
    }

    override fun onItemClick(position: Int) {
        pos = position
        ++count
        if (count == 5) {
            count = 0
            // An interstitial was shown; the video is opened afterwards via openPendingVideo()
            if (showInterstitialAd()) {
                return
            }
        }
        playVideo(pos)
    }

    override fun onBackPressed() {
        // Coming from the editor, back starts MainActivity in a cleared task, so the editor
        // screens are not returned to.
        if (fromEdit == 1) {
            overridePendingTransition(0, 0)
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_album)
        loadInterstitialAd()
        setupAdView()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // Below API 23, permissions are granted at install, so the folder is scanned straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasStoragePermission(this)) {
            loadAllFilesFromFolder()
        } else {
            // Request code 123 is matched again in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 123)
        }
        (findCachedView(R.id.ivBackBtn) as ImageView).setOnClickListener { v: View? ->
            if (getFromEdit() == 1) {
                // Unlike onBackPressed, this starts MainActivity without the task-clearing flags.
                overridePendingTransition(0, 0)
                startActivity(Intent(this@MyAlbum, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 123) {
            // Both the read and the write permission must be granted. Otherwise a toast is shown
            // and the album closes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadAllFilesFromFolder()
            } else {
                ToastUtils.showToast(this, getString(R.string.album_permission_error))
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (intent != null && intent.extras != null) {
            // fromEdit only ever changes from 0 to 1 here. Once set, it stays 1 for the life of
            // the activity.
            if (intent.extras!!.getInt("frmEdit") == 1) {
                fromEdit = 1
            }
        }
    }

    override fun showDeleteDialog(position: Int) {
        val builder = AlertDialog.Builder(this, R.style.dialogTheme)
        builder.setMessage(getString(R.string.delete_this_video))
        builder.setPositiveButton(
            "Yes"
        ) { dialog, which ->
            val file = videoList?.get(position)?.file
            // The list entry and the adapter row are removed only when the file is actually
            // deleted, which keeps videoList and the grid in step.
            if (file != null && file.exists() && file.delete()) {
                videoList?.removeAt(position)
                (findCachedView(R.id.albumRv) as RecyclerView?)?.adapter?.notifyItemRemoved(position)
                ToastUtils.showToast(applicationContext, file.name + " removed successfully")
            }
        }
        builder.setNegativeButton("No") { _, _ -> }
        builder.show()
    }

    /**
     * Runnable to update UI from coroutine
     */
    private class ListUpdater(private val list: ArrayList<VideoItem>, private val album: MyAlbum) : Runnable {
        override fun run() {
            album.showVideos(list)
        }
    }
}
