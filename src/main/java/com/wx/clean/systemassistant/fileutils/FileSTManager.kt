/*
 * Scans storage for audio, video and photo files by matching lowercased extensions against fixed
 * sets. Each match is wrapped with its path and byte size. Deleting removes the file at a bean's
 * path and reports whether it worked.
 */
package com.wx.clean.systemassistant.fileutils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Finds files on external storage by their extension, walking it whole on each call, and deletes
 * them.
 */
class FileSTManager private constructor() {
    /**
     * This is a getter, so every read starts a full scan and returns a new mutable list.
     */
    val musics: MutableList<AudioSTBean>
        get() = find(AUDIO).mapTo(ArrayList()) { AudioSTBean(it.path, it.name, it.length()) }

    fun getVideos(): List<VideoSTPhoto> = find(VIDEO).map { VideoSTPhoto(it.path, it.length()) }

    fun getPhotos(): List<VideoSTPhoto> = find(PHOTO).map { VideoSTPhoto(it.path, it.length()) }

    /**
     * Returns false when the file is missing or cannot be deleted; the bean itself is left
     * unchanged.
     */
    fun delete(bean: AudioSTBean): Boolean = File(bean.path).delete()

    fun deleteFile(photo: VideoSTPhoto): Boolean = File(photo.path).delete()

    /**
     * walkTopDown visits every folder under the external storage root; the extension is lowercased
     * first, so PHOTO.JPG matches jpg.
     */
    private fun find(extensions: Set<String>): List<File> =
        Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in extensions }.toList()

    companion object {
        private val AUDIO = setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma")
        private val VIDEO = setOf("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv", "webm")
        private val PHOTO = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        private val instance = FileSTManager()

        // The context is ignored; every call returns the same instance.
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context) = instance
    }
}
