/*
 * Builds a RecoverPassService from one dependency that the scope resolves by type, failing if no
 * definition matches.
 */
package app.di

import app.core.usecases.recoverpass.RecoverPassService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecoverPassServiceDefinition : Function2<Scope, ParametersHolder, RecoverPassService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecoverPassService(scope.get())
}
