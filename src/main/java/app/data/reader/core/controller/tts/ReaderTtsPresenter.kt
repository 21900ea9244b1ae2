/*
 * Builds the TextToSpeech engine on the first play and speaks the current segment with
 * QUEUE_FLUSH. Each finished utterance advances position and speaks the next segment while
 * isPlaying stays true. Language and speed are kept in fields so they reach an engine that is
 * still starting.
 */
package app.data.reader.core.controller.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.data.reader.progress.model.entity.ReadingSegment
import java.util.Locale

/**
 * Reads the page aloud with Android's TextToSpeech, one segment (sentence) after the other.
 */
class ReaderTtsPresenter(private val context: Context) {

    private var tts: TextToSpeech? = null
    private var ready = false
    private var segments: List<ReadingSegment> = emptyList()
    private var language: Locale = Locale.getDefault()
    private var speed = 1.0f

    /** Index of the segment being read, or of the next one to read. */
    var position = 0
        private set
    var isPlaying = false
        private set

    private fun engine(): TextToSpeech {
        return tts ?: TextToSpeech(context) { status ->
            ready = status == TextToSpeech.SUCCESS
            if (ready) {
                tts?.language = language
                // play may have been called before the engine was ready; this starts the speech it
                // asked for.
                if (isPlaying) speakCurrent()
            }
        }.also {
            it.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onError(utteranceId: String?) {
                    isPlaying = false
                }
                override fun onDone(utteranceId: String?) {
                    if (isPlaying) {
                        // Stops after the last segment: with three segments, finishing index 2
                        // makes position 3 and ends playback.
                        position++
                        if (position < segments.size) speakCurrent() else isPlaying = false
                    }
                }
            })
            tts = it
        }
    }

    /** The segments of the page shown; reading starts again from the first visible one. */
    fun setSegments(segments: List<ReadingSegment>) {
        this.segments = segments
        // indexOfFirst gives -1 when no segment is visible, so reading then starts at 0. For
        // visibilities false, true, true it starts at 1.
        position = segments.indexOfFirst { it.isVisible }.coerceAtLeast(0)
        if (isPlaying) speakCurrent()
    }

    fun setLanguage(locale: Locale) {
        language = locale
        if (ready) tts?.language = locale
    }

    fun setSpeed(rate: Double) {
        speed = rate.toFloat()
        tts?.setSpeechRate(speed)
    }

    fun play() {
        if (segments.isEmpty()) return
        isPlaying = true
        engine()
        if (ready) speakCurrent()
    }

    fun pause() {
        isPlaying = false
        tts?.stop()
    }

    fun stop() {
        pause()
        position = 0
    }

    /** Skips to the next segment. */
    fun next() {
        // Stays on the last segment rather than going past the end.
        if (position < segments.size - 1) position++
        if (isPlaying) speakCurrent()
    }

    fun release() {
        isPlaying = false
        tts?.shutdown()
        // Clearing the engine lets a later play build a new one.
        tts = null
        ready = false
    }

    private fun speakCurrent() {
        val text = segments.getOrNull(position)?.text ?: return
        // Set before every utterance, so a rate chosen before the engine existed still takes
        // effect.
        tts?.setSpeechRate(speed)
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "segment-$position")
    }
}
