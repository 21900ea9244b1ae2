/*
 * Koin factory that builds a PendingCountQuery on each call from one scope-resolved dependency;
 * passed parameters go unused.
 */
package app.di

import app.bookshelf.items.PendingCountQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PendingCountQueryFactory :Function2<Scope, ParametersHolder, PendingCountQuery>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):PendingCountQuery =
		PendingCountQuery(scope.get())
}
