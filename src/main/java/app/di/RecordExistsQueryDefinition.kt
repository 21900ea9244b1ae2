package app.di

import app.data.repository.ChallengesRepository
import app.records.pages.RecordExistsQuery
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class RecordExistsQueryDefinition : Lambda<RecordExistsQuery>(2), (Scope, m.c.c.i.a) -> RecordExistsQuery {
    /**
     * Uses the same unqualified ChallengesRepository binding as AllRecordsQuery. Each invoke
     * builds a fresh RecordExistsQuery.
     */
    override fun invoke(scope: Scope, parameters: m.c.c.i.a): RecordExistsQuery = RecordExistsQuery(scope.get(ChallengesRepository::class, null, null))
    companion object { val instance = RecordExistsQueryDefinition() }
}
