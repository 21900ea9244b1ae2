/*
 * Builds a SyncManager, with its one constructor argument looked up in the scope by inferred type.
 */
package app.di

import velvitro.reader.usecases.SyncManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SyncManagerDefinition : Function2<Scope, ParametersHolder, SyncManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SyncManager(
        scope.get()
    )
}
