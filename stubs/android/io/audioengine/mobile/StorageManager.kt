// Stand-in for the audiobook SDK's StorageManager (io.audioengine.mobile, not served by any
// registry): where chapter files are kept, <download root>/<contentId>/<part>_<chapter>.
package io.audioengine.mobile

import java.io.File

class StorageManager(var root: File) {

    fun getChapterFile(contentId: String, chapter: Chapter): File {
        val dir = File(root, contentId)
        dir.mkdirs()
        return File(dir, "${chapter.part}_${chapter.chapter}")
    }

    fun delete(contentId: String) {
        File(root, contentId).deleteRecursively()
    }
}
