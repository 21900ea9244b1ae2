/*
 * Koin factory that builds a BookshelfEnabledQuery on each call from one dependency the scope
 * resolves by type; passed parameters go unused.
 */
package app.di

import app.bookshelf.items.BookshelfEnabledQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DownloadStateUseCaseFactory :Function2<Scope, ParametersHolder, BookshelfEnabledQuery>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):BookshelfEnabledQuery =
		BookshelfEnabledQuery(scope.get())
}
