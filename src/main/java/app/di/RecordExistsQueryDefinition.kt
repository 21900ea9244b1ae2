/*
 * Builds a RecordExistsQuery for Koin from the ChallengesRepository in the given scope, the same
 * dependency that AllRecordsQueryDefinition resolves.
 */
package app.di

import app.data.repository.ChallengesRepository
import app.records.pages.RecordExistsQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class RecordExistsQueryDefinition : Lambda<RecordExistsQuery>(2), (Scope, ParametersHolder) -> RecordExistsQuery {
    /**
     * The lookup is unqualified, with a new query on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecordExistsQuery = RecordExistsQuery(scope.get(ChallengesRepository::class, null, null))
    companion object { val instance = RecordExistsQueryDefinition() }
}
