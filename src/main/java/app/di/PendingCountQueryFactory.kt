package app.di

import app.bookshelf.items.PendingCountQuery
import org.koin.core.scope.Scope

/**
 * Its only dependency comes from scope; the parameters argument goes unused.
 */
internal object PendingCountQueryFactory :Function2<Scope, m.c.c.i.a, PendingCountQuery>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):PendingCountQuery =
		PendingCountQuery(scope.get())
}
