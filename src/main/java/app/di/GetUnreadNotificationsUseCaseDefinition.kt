/*
 * Builds a GetUnreadNotificationsUseCase for Koin around the unqualified NotificationsRepository
 * in the given scope, the same type the GetNotificationsUseCase and GetPagedItemsUseCase
 * definitions resolve.
 */
package app.di

import app.data.repository.NotificationsRepository
import app.core.usecases.GetUnreadNotificationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetUnreadNotificationsUseCaseDefinition : Lambda<GetUnreadNotificationsUseCase>(2), (Scope, ParametersHolder) -> GetUnreadNotificationsUseCase {
    /**
     * Each call constructs a new use case, and a missing repository binding throws here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUnreadNotificationsUseCase = GetUnreadNotificationsUseCase(scope.get(NotificationsRepository::class, null, null))
    companion object { val instance = GetUnreadNotificationsUseCaseDefinition() }
}
