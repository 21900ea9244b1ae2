package app.core.usecases.items

import app.data.repository.ReaderRepository

/**
 * The favourites view model is built with it; nothing of it is called yet.
 */
class ItemsUseCase(
    private val repository: ReaderRepository
)
