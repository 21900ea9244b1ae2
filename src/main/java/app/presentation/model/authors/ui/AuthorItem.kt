package app.presentation.model.authors.ui

/**
 * An author as a row of the authors list shows it.
 */
data class AuthorItem(val name: String)
