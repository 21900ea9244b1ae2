/*
 * Holds an author's display name; FollowedAuthor pairs it with an id.
 */
package velvitro.reader.domain.author

data class Author(val name: String)
