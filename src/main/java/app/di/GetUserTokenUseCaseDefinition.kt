/*
 * Builds a GetUserTokenUseCase for Koin from the ReaderRepository in the given scope, and
 * SecondGetUserTokenUseCaseDefinition builds the same type from the same dependency.
 */
package app.di

import app.data.repository.ReaderRepository
import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetUserTokenUseCaseDefinition : Lambda<GetUserTokenUseCase>(2), (Scope, ParametersHolder) -> GetUserTokenUseCase {
    /**
     * The lookup is unqualified, with a new instance on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUserTokenUseCase = GetUserTokenUseCase(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = GetUserTokenUseCaseDefinition() }
}
