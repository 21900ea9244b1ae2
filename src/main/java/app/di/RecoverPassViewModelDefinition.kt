/*
 * Builds RecoverPassViewModel from two scope lookups; each get() infers its type from the matching
 * constructor parameter, so reordering those parameters changes what is resolved.
 */
package app.di

import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecoverPassViewModelDefinition : Function2<Scope, ParametersHolder, RecoverPassViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecoverPassViewModel(
        scope.get(),
        scope.get()
    )
}
