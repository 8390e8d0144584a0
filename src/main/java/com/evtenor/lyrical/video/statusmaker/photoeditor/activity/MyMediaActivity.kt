/*
 * Shows device audio from MediaStore in a vertical list and returns the item the user picks to the
 * calling activity. onCreate attaches an empty AudioAdapter. A coroutine in the activity's
 * MainScope then runs the MediaStore query on the IO dispatcher and hands the result to the
 * adapter on the main thread. A selection puts the URI on the intent with RESULT_OK, while the
 * home button and back report RESULT_CANCELED.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import com.evtenor.lyrical.video.statusmaker.photoeditor.adapters.AudioAdapter
import com.evtenor.lyrical.video.statusmaker.photoeditor.listeners.AudioClickListener
import com.evtenor.lyrical.video.statusmaker.photoeditor.models.AudioItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MyMediaActivity : AppCompatActivity(), AudioClickListener, CoroutineScope {
    private var viewCache: HashMap<Int, View>? = null
    /**
     * MainScope runs on Dispatchers.Main, and this activity exposes it as its CoroutineScope, so a
     * bare launch starts on the main thread.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Assigned in onCreate before the coroutine that fills it is launched. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediaList: ArrayList<AudioItem>
    lateinit var adapter: AudioAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_media)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        mediaList = ArrayList()
        adapter = AudioAdapter(this, ArrayList())
        findCachedView(R.id.audioList)?.let {
            (it as RecyclerView).adapter = adapter
        }
        findCachedView(R.id.audioList)?.let {
            (it as RecyclerView).layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        }

        // The coroutine runs in this activity's MainScope, so the adapter update happens on the
        // main thread; the media query runs on the IO dispatcher.
        launch {
            val audioList = async(Dispatchers.IO) {
                getAudioList(null)
            }.await()
            adapter.updateList(audioList )
        }
    }

    fun loadAudioList() {
        val audioCollection =
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // A null projection returns every column. With no selection and no sort order, rows come
        // in whatever order the provider gives.
        val cursor = contentResolver.query(audioCollection, null, null, null, null)
        // A null cursor or an empty result leaves mediaList as it was.
        if (cursor!= null && cursor.moveToFirst()) {
            val titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
            val artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
            do {
                val id: Long = cursor.getLong(idColumn)
                // A null title reports FIELD_TYPE_NULL and becomes an empty string instead of
                // reaching getString.
                val audioName = if (cursor.getType(titleColumn) == Cursor.FIELD_TYPE_STRING) cursor.getString(titleColumn)!!
                else ""
                val artist = if (cursor.getType(artistColumn) == Cursor.FIELD_TYPE_STRING) cursor.getString(artistColumn)!!
                else ""
                // Builds a content URI per row; for example, id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                val fileUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    id
                )

                mediaList.add(AudioItem(id, audioName, artist, "", fileUri))
            } while (cursor.moveToNext())
        }
        cursor?.close()
    }
    /**
     * Called from onCreate on the IO dispatcher. The loader argument is not read, and the list
     * returned is the activity's own mediaList.
     */
    suspend fun getAudioList(loader: b.k.a.a_2?): ArrayList<AudioItem> {
        loadAudioList()
        return mediaList
    }

    override fun onFileSelected(uri: Uri) {
        // Reuses the launching intent as the result intent, carrying the picked audio URI as its
        // data.
        intent.data = uri
        // The chosen URI is returned as the data of the launching intent.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The caller receives no selection.
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }
}
