/*
 * A contributor with id, name and job; DomainEntry holds one as its author.
 */
package velvitro.reader.domain.user

data class DomainContributor(val id: String, val name: String, val job: String)
