/*
 * Builds an AllRecordsQuery for Koin from the unqualified ChallengesRepository in the given scope,
 * creating a new query on each call, and the companion holds one shared instance of this function
 * object.
 */
package app.di

import app.data.repository.ChallengesRepository
import app.records.pages.AllRecordsQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class AllRecordsQueryDefinition : Lambda<AllRecordsQuery>(2), (Scope, ParametersHolder) -> AllRecordsQuery {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AllRecordsQuery = AllRecordsQuery(scope.get(ChallengesRepository::class, null, null))
    companion object { val instance = AllRecordsQueryDefinition() }
}
