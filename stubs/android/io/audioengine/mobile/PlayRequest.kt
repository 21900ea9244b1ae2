// Stand-in for the audiobook SDK's PlayRequest (io.audioengine.mobile, not served by any registry):
// what PlaybackEngine.play is asked to play. The last flag is always false in the app; the stand-in
// does not read it.
package io.audioengine.mobile

class PlayRequest(val license: String?, val contentId: String, val part: Int, val chapter: Int,
                  val position: Long, val speed: Float, val flag: Boolean)
