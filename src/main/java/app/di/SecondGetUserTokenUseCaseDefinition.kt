/*
 * Builds a GetUserTokenUseCase for Koin from the ReaderRepository in the given scope, exactly as
 * GetUserTokenUseCaseDefinition does, and only the class name and its companion instance differ.
 */
package app.di

import app.data.repository.ReaderRepository
import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class SecondGetUserTokenUseCaseDefinition : Lambda<GetUserTokenUseCase>(2), (Scope, ParametersHolder) -> GetUserTokenUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUserTokenUseCase = GetUserTokenUseCase(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = SecondGetUserTokenUseCaseDefinition() }
}
