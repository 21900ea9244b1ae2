// Stand-in for the audiobook SDK's PersistenceEngine (io.audioengine.mobile, not served by any
// registry): the engine's record of each content's chapters and their download state (status,
// file path, key, playlist token), kept in one JSON file in the engine's folder, read when the engine
// is made and written after each change, so a new start finds the downloaded chapters and their files.
package io.audioengine.mobile

import android.content.ContentValues
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import rx.Observable
import java.io.File

class PersistenceEngine(private val file: File) {

    private val chapters: HashMap<String, MutableList<Chapter>> = if (!file.exists()) HashMap() else
        Gson().fromJson(file.readText(), object : TypeToken<HashMap<String, MutableList<Chapter>>>() {}.type)

    private fun save() {
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(chapters))
    }

    private fun of(contentId: String): MutableList<Chapter> = chapters.getOrPut(contentId) { ArrayList() }

    private fun find(contentId: String, part: Int, chapter: Int): Chapter? =
            of(contentId).firstOrNull { it.part == part && it.chapter == chapter }

    /** Keeps the content's chapters; those already known keep their download state. */
    @Synchronized
    fun put(content: Content) {
        val list = of(content.id)
        for (c in content.chapters) {
            if (find(content.id, c.part, c.chapter) == null) {
                list.add(Chapter(content.id, c.part, c.chapter, c.duration, DownloadStatus.NOT_DOWNLOADED,
                        c.size, null, null, null))
            }
        }
        save()
    }

    @Synchronized
    fun getChapters(contentId: String): Observable<List<Chapter>> = Observable.just(ArrayList(of(contentId)))

    @Synchronized
    fun status(content: Content, chapter: Chapter): Observable<DownloadStatus> =
            Observable.just(find(content.id, chapter.part, chapter.chapter)?.downloadStatus ?: DownloadStatus.NOT_DOWNLOADED)

    @Synchronized
    fun size(contentId: String, part: Int, chapter: Int): Observable<Long> =
            Observable.just(find(contentId, part, chapter)?.size ?: 0L)

    @Synchronized
    fun update(content: Content, chapters: List<Chapter>, values: ContentValues) {
        for (chapter in chapters) update(content.id, chapter, values)
    }

    @Synchronized
    fun update(contentId: String, chapter: Chapter, values: ContentValues) {
        val list = of(contentId)
        val old = find(contentId, chapter.part, chapter.chapter) ?: chapter
        val status = values.getAsString("downloadStatus")?.let { DownloadStatus.valueOf(it) } ?: old.downloadStatus
        val path = if (values.containsKey("path")) values.getAsString("path") else old.url
        val key = if (values.containsKey("key")) values.getAsString("key") else old.key
        val token = if (values.containsKey("playlistToken")) values.getAsString("playlistToken") else old.playlistToken
        list.remove(old)
        list.add(Chapter(contentId, old.part, old.chapter, old.duration, status, old.size, key, path, token))
        list.sortWith(compareBy({ it.part }, { it.chapter }))
        save()
    }

    /** After a failed download: chapters queued or under way are no longer so. */
    @Synchronized
    fun resetDownloadStatus(content: Content) {
        for (c in ArrayList(of(content.id))) {
            if (c.downloadStatus == DownloadStatus.QUEUED || c.downloadStatus == DownloadStatus.DOWNLOADING) {
                val values = ContentValues()
                values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                update(content.id, c, values)
            }
        }
    }

    /** The chapter files are gone: every chapter is back to not downloaded, without path. */
    @Synchronized
    fun delete(contentId: String) {
        val list = of(contentId)
        val cleared = list.map { Chapter(contentId, it.part, it.chapter, it.duration, DownloadStatus.NOT_DOWNLOADED, it.size, null, null, null) }
        list.clear()
        list.addAll(cleared)
        save()
    }

    private fun totalSize(contentId: String): Long = of(contentId).sumOf { it.size }

    /** 0-100: the share of the content's bytes held by downloaded chapters. */
    @Synchronized
    fun getDownloadedPercentage(contentId: String): Observable<Float> {
        val total = totalSize(contentId)
        val done = of(contentId).filter { it.downloadStatus == DownloadStatus.DOWNLOADED }.sumOf { it.size }
        return Observable.just(if (total == 0L) 0f else 100f * done / total)
    }

    /** 0-1: the chapter's share of the content's bytes. */
    @Synchronized
    fun getPercentageOfTotalSize(contentId: String, part: Int, chapter: Int): Observable<Float> {
        val total = totalSize(contentId)
        return Observable.just(if (total == 0L) 0f else (find(contentId, part, chapter)?.size ?: 0L).toFloat() / total)
    }
}
