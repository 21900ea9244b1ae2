// Stand-in for the audiobook SDK's PlaybackEvent (io.audioengine.mobile, not served by any
// registry). Codes as the app reads them: 50000 playing, 50002 stopped, 50003 content completed,
// 50004 loading finished, 50005 paused, 50007 ready to seek, 50008 chapter changed, 50009 position.
package io.audioengine.mobile

class PlaybackEvent(val code: Int?, val content: Content?, val chapter: Chapter?, val position: Long?, val duration: Long) {

    companion object {
        const val PLAYING = 50000
        const val STOPPED = 50002
        const val COMPLETED = 50003
        const val LOADED = 50004
        const val PAUSED = 50005
        const val SEEKABLE = 50007
        const val CHAPTER_CHANGED = 50008
        const val POSITION = 50009
    }
}
