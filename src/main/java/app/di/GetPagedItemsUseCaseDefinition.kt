/*
 * Builds a GetPagedItemsUseCase for Koin, and the repository it resolves and passes in is
 * NotificationsRepository, the same type the notification use case definitions in this package
 * receive.
 */
package app.di

import app.data.repository.NotificationsRepository
import velvitro.reader.usecases.GetPagedItemsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetPagedItemsUseCaseDefinition : Lambda<GetPagedItemsUseCase>(2), (Scope, ParametersHolder) -> GetPagedItemsUseCase {
    /**
     * The lookup is unqualified, and each call constructs a new use case.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetPagedItemsUseCase = GetPagedItemsUseCase(scope.get(NotificationsRepository::class, null, null))
    companion object { val instance = GetPagedItemsUseCaseDefinition() }
}
