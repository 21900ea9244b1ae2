/*
 * Builds an ExternalLinkViewModel for Koin from three unqualified scope lookups: the
 * CoroutineDispatcher, the ExternalLinkService and the GetUserTokenUseCase.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.externallink.ExternalLinkService
import velvitro.reader_kotlin.uitls.openmanager.viewmodel.ExternalLinkViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ExternalLinkViewModelDefinition : Lambda<ExternalLinkViewModel>(2), (Scope, ParametersHolder) -> ExternalLinkViewModel {
    /**
     * The arguments are positional and follow constructor order. They are evaluated left to right,
     * so a missing dispatcher binding throws before the service or the token use case is looked
     * up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExternalLinkViewModel =
        ExternalLinkViewModel(scope.get(CoroutineDispatcher::class, null, null), scope.get(
            ExternalLinkService::class, null, null), scope.get(
            GetUserTokenUseCase::class, null, null))
    companion object { val instance = ExternalLinkViewModelDefinition() }
}
