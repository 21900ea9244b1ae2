/*
 * Builds a BookshelfCountQuery for Koin and hands it the ReaderRepository resolved from the given
 * scope.
 */
package app.di

import app.bookshelf.items.BookshelfCountQuery
import app.data.repository.ReaderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class BookshelfCountQueryDefinition : Lambda<BookshelfCountQuery>(2), (Scope, ParametersHolder) -> BookshelfCountQuery {
    /**
     * The lookup passes no qualifier and no parameters, so only a ReaderRepository binding
     * registered without a qualifier can match.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookshelfCountQuery = BookshelfCountQuery(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = BookshelfCountQueryDefinition() }
}
