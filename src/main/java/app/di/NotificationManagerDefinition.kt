/*
 * Creates a RecordExistsQuery from one dependency looked up in the scope by type; resolution
 * throws when no matching definition exists.
 */
package app.di

import app.records.pages.RecordExistsQuery
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationManagerDefinition : Function2<Scope, ParametersHolder, RecordExistsQuery> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecordExistsQuery(scope.get())
}
