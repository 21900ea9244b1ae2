/*
 * Takes a SettingsRepository but, with no val on the parameter, stores nothing and defines no
 * members.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class PlaceholderUseCase(
    repository: SettingsRepository
)
