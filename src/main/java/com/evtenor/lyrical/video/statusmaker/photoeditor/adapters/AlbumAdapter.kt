/*
 * Shows each VideoItem as a thumbnail cell and reports taps to an AlbumClickListener by adapter
 * position. A tap calls onItemClick; a long press calls showDeleteDialog and returns true, so no
 * click follows it. The list is held by reference, so whoever removes an item must also notify
 * this adapter.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.adapters

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import com.evtenor.lyrical.video.statusmaker.photoeditor.listeners.AlbumClickListener
import com.evtenor.lyrical.video.statusmaker.photoeditor.models.VideoItem

class AlbumAdapter(private val videoList: ArrayList<VideoItem>, private val listener: AlbumClickListener) :
    RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        val holder = ViewHolder(view)
        // The position is read at click time, so a recycled holder reports its current row.
        view.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
        view.setOnLongClickListener {
            listener.showDeleteDialog(holder.adapterPosition)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val path = videoList[position].file.absolutePath
        // Decoded from the file on each bind; an unreadable file gives null, which clears the
        // image.
        holder.ivThumb?.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND))
    }

    override fun getItemCount(): Int = videoList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivThumb: ImageView? = itemView.findViewById(R.id.ivThumb)
    }
}
