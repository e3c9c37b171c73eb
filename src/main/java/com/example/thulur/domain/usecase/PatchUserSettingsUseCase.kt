/*
 * Sends a settings patch through the repository and returns the UserSettings it gives back; the
 * parameter named update is passed as the repository's patch argument.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.PatchUserSettings
import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.repository.ThulurApiRepository

class PatchUserSettingsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(update: PatchUserSettings): UserSettings =
        thulurApiRepository.patchUserSettings(update)
}
