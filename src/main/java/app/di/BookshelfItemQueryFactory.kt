/*
 * Koin factory that builds a BookshelfItemQuery on each call from one dependency the scope
 * resolves by type; passed parameters go unused.
 */
package app.di

import app.bookshelf.items.BookshelfItemQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookshelfItemQueryFactory :Function2<Scope, ParametersHolder, BookshelfItemQuery>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):BookshelfItemQuery =
		BookshelfItemQuery(scope.get())
}
