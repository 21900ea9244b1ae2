package app.feature.screens.authors.model

/**
 * A followed author as the authors screen shows it.
 */
data class AuthorModel(val name: String, val image: String)
