/*
 * Builds a GetNotificationsUseCase for Koin from the NotificationsRepository in the given scope,
 * and NotificationInfoViewModelDefinition takes this use case as its second constructor argument.
 */
package app.di

import app.data.repository.NotificationsRepository
import velvitro.reader.usecases.GetNotificationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetNotificationsUseCaseDefinition : Lambda<GetNotificationsUseCase>(2), (Scope, ParametersHolder) -> GetNotificationsUseCase {
    /**
     * No qualifier is passed, so only a repository binding registered without a qualifier matches.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetNotificationsUseCase = GetNotificationsUseCase(scope.get(NotificationsRepository::class, null, null))
    companion object { val instance = GetNotificationsUseCaseDefinition() }
}
