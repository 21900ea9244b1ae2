// Stand-in for the audiobook SDK's PlaybackEngine (io.audioengine.mobile, not served by any
// registry). Playback is a device: this plays no sound. It keeps the chapter, position and speed,
// moves the position on once a second while playing, goes on to the next chapter at the end of one,
// and sends the playback events the app switches on, on the main thread. Chapter durations come
// from the content API (or from what the download engine already knows).
package io.audioengine.mobile

import android.os.Handler
import android.os.Looper
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class PlaybackEngine internal constructor(private val service: AudioEngineService,
                                          private val persistenceEngine: PersistenceEngine) {

    private val handler = Handler(Looper.getMainLooper())
    private val events = PublishSubject.create<PlaybackEvent>()
    private var chapters: List<Chapter> = emptyList()
    private var index = 0
    private var position = 0L
    private var speed = 1f
    private var playing = false
    private var paused = false
    private var loading = false

    var content: Content? = null
        private set

    val chapter: Chapter?
        get() = chapters.getOrNull(index)

    private val tick = object : Runnable {
        override fun run() {
            if (!playing) return
            position += (1000 * speed).toLong()
            val duration = chapter?.duration ?: 0L
            if (duration in 1..position) {
                if (index + 1 < chapters.size) {
                    index++
                    position = 0
                    send(PlaybackEvent.CHAPTER_CHANGED)
                    // The next chapter starts playing: the app takes its chapter number from this event
                    send(PlaybackEvent.PLAYING)
                } else {
                    position = duration
                    playing = false
                    send(PlaybackEvent.COMPLETED)
                    return
                }
            }
            send(PlaybackEvent.POSITION)
            handler.postDelayed(this, 1000)
        }
    }

    private fun send(code: Int) {
        events.onNext(PlaybackEvent(code, content, chapter, position, chapter?.duration ?: 0L))
    }

    fun events(): Observable<PlaybackEvent> = events.observeOn(AndroidSchedulers.mainThread())

    fun play(request: PlayRequest) {
        handler.removeCallbacks(tick)
        playing = false
        paused = false
        loading = true
        speed = request.speed
        // Until the chapter list is loaded, the requested chapter is the only one known
        content = Content(request.contentId)
        chapters = listOf(Chapter(request.contentId, request.part, request.chapter, 0, null, 0, null, null, null))
        index = 0
        position = request.position
        val known = persistenceEngine.getChapters(request.contentId).toBlocking().first()
        val chapters: Observable<List<Chapter>> = if (known.isNotEmpty()) Observable.just(known) else
            service.content(request.contentId).subscribeOn(Schedulers.io()).map { response ->
                val content = response.body()?.content ?: Content(request.contentId)
                persistenceEngine.put(content)
                persistenceEngine.getChapters(request.contentId).toBlocking().first()
            }
        chapters.observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            if (list.isNotEmpty()) this.chapters = list
            index = this.chapters.indexOfFirst { it.part == request.part && it.chapter == request.chapter }.coerceAtLeast(0)
            loading = false
            send(PlaybackEvent.LOADED)
            send(PlaybackEvent.SEEKABLE)
            start()
        }, { loading = false })
    }

    private fun start() {
        playing = true
        paused = false
        send(PlaybackEvent.PLAYING)
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    fun pause() {
        if (!playing) return
        handler.removeCallbacks(tick)
        playing = false
        paused = true
        send(PlaybackEvent.PAUSED)
    }

    fun resume() {
        if (chapters.isNotEmpty() && !playing) start()
    }

    fun stop() {
        handler.removeCallbacks(tick)
        val wasActive = playing || paused
        playing = false
        paused = false
        if (wasActive) send(PlaybackEvent.STOPPED)
    }

    fun seekTo(millis: Long) {
        position = millis
        send(PlaybackEvent.POSITION)
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    fun nextChapter() {
        if (index + 1 < chapters.size) {
            index++
            position = 0
            send(PlaybackEvent.CHAPTER_CHANGED)
        }
    }

    fun previousChapter() {
        if (index > 0) {
            index--
            position = 0
            send(PlaybackEvent.CHAPTER_CHANGED)
        }
    }

    fun isPlaying(): Boolean = playing

    fun isPaused(): Boolean = paused

    fun isBuffering(): Boolean = loading

    /** Pausing when headphones are unplugged: there is no audio output here, so nothing to watch. */
    fun manageBecomingNoisy(manage: Boolean) {
    }
}
