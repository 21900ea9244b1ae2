/*
 * Produces an AllRecordsQuery on each invocation, pulling its one constructor dependency from the
 * scope by the parameter's declared type.
 */
package app.di

import app.records.pages.AllRecordsQuery
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationServiceDefinition : Function2<Scope, ParametersHolder, AllRecordsQuery> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AllRecordsQuery(scope.get())
}
