package app.presentation.model.follows.ui

/**
 * An author the patron follows, as a row of the followed authors list shows it.
 */
data class FollowedAuthorItem(val name: String)
