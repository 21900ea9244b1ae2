package velvitro.reader.domain.gamification

import velvitro.reader.domain.user.DomainContributor

/**
 * One row of a ranking group.
 */
data class DomainEntry(
    val id: Int,
    val title: String,
    val value: Int,
    val contributor: String,
    val author: DomainContributor
)
