/*
 * Callbacks from AlbumAdapter carrying the adapter position of a tapped or long-pressed cell.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.listeners

interface AlbumClickListener {
    fun onItemClick(position: Int)

    fun showDeleteDialog(position: Int)
}
