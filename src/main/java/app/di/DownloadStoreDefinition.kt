package app.di

import kotlin.jvm.functions.Function2
import app.core.usecases.storage.DownloadStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The dependency is inferred from DownloadStore's constructor parameter type, so no qualifier is
 * given.
 */
internal object DownloadStoreDefinition : Function2<Scope, ParametersHolder, DownloadStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DownloadStore(scope.get())
}
