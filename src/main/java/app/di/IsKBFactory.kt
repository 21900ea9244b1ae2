package app.di

import velvitro.reader.usecases.IsKB
import org.koin.core.scope.Scope

/**
 * Builds IsKB from one scoped dependency; the parameters argument is unused.
 */
internal object IsKBFactory :Function2<Scope, m.c.c.i.a, IsKB>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):IsKB =
		IsKB(scope.get())
}
