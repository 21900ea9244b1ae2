package velvitro.reader.domain.author

/**
 * An author the patron follows.
 */
data class FollowedAuthor(val id: String, val author: Author)
