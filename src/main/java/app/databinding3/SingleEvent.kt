package app.databinding3

// Hands out its content once; every later call gets null.
open class SingleEvent<out T>(private val content: T) {

    private var handled: Boolean = false

    /**
     * Repeated delivery or a second observer gets null instead of the content.
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }
}
