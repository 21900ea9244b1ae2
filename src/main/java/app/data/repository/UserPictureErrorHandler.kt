/*
 * On a picture fetch error, emits a contributor built from the stored user name and two empty
 * strings, so the collector still gets a value.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.user.DomainContributor

@Suppress("UNUSED_PARAMETER")
internal class UserPictureErrorHandler(
    private val userName: String
) {

    suspend fun invoke(
        collector: FlowCollector<DomainContributor>,
        error: Throwable
    ) {
        collector.emit(
            DomainContributor(
                userName,
                "",
                ""
            )
        )
    }
}
