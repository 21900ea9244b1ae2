package app.di

import app.bookshelf.items.BookshelfItemQuery
import org.koin.core.scope.Scope

/**
 * Builds a new BookshelfItemQuery on each call from one scoped dependency.
 */
internal object BookshelfItemQueryFactory :Function2<Scope, m.c.c.i.a, BookshelfItemQuery>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):BookshelfItemQuery =
		BookshelfItemQuery(scope.get())
}
