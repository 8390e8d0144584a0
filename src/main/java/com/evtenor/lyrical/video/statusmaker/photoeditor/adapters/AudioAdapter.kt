/*
 * Lists AudioItems as title and artist rows and hands the tapped row's uri to an
 * AudioClickListener. The tap handler reads audioList at click time, so after updateList a tap
 * always matches the list now shown.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lyrical.video.statusmaker.photoeditor.R
import com.evtenor.lyrical.video.statusmaker.photoeditor.listeners.AudioClickListener
import com.evtenor.lyrical.video.statusmaker.photoeditor.models.AudioItem

class AudioAdapter(private val listener: AudioClickListener, private var audioList: ArrayList<AudioItem>) :
    RecyclerView.Adapter<AudioAdapter.ViewHolder>() {

    /**
     * Keeps the passed list itself, not a copy, and redraws every row since no finer change is
     * known.
     */
    fun updateList(list: ArrayList<AudioItem>) {
        audioList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener { listener.onFileSelected(audioList[holder.adapterPosition].uri) }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Safe calls skip a row layout lacking tvTitle or tvArtist.
        holder.tvTitle?.text = audioList[position].title
        holder.tvArtist?.text = audioList[position].artist
    }

    override fun getItemCount(): Int = audioList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        val tvArtist: TextView? = itemView.findViewById(R.id.tvArtist)
    }
}
