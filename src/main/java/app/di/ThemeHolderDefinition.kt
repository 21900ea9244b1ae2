/*
 * Creates a ThemeHolder from a single scope-resolved dependency, inferred from the constructor's
 * parameter type.
 */
package app.di

import app.core.usecases.storage.ThemeHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeHolderDefinition : Function2<Scope, ParametersHolder, ThemeHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ThemeHolder(scope.get())
}
