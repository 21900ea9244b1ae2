/*
 * Creates a GetBookshelfUseCase from one dependency the scope resolves by type, throwing when none
 * is registered.
 */
package app.di

import velvitro.reader.usecases.GetBookshelfUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShelfServiceDefinition : Function2<Scope, ParametersHolder, GetBookshelfUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetBookshelfUseCase(scope.get())
}
