/*
 * Turns a session error into one string emission that carries the error message.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class QuaneRelSessionErrorHandler {

    suspend fun invoke(
        collector: FlowCollector<String>,
        error: Throwable
    ) {
        collector.emit("error ${error.message}")
    }
}
