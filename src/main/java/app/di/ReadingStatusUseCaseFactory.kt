/*
 * Koin factory that builds a BookshelfUpdateCommand on each call from one dependency the scope
 * resolves by type; passed parameters go unused.
 */
package app.di

import app.bookshelf.items.BookshelfUpdateCommand
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadingStatusUseCaseFactory :Function2<Scope, ParametersHolder, BookshelfUpdateCommand>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):BookshelfUpdateCommand =
		BookshelfUpdateCommand(scope.get())
}
