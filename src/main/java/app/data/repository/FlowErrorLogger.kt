/*
 * Prints an error's message to standard output with a "/position error" prefix.
 */
package app.data.repository

internal class FlowErrorLogger {
    operator fun invoke(error: Throwable) {
        println("/position error ${error.message}")
    }
}
