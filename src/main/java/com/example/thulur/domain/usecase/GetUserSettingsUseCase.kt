/*
 * Reads user settings through the repository with no caching, so each call reaches the repository
 * again.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.repository.ThulurApiRepository

class GetUserSettingsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(): UserSettings = thulurApiRepository.getUserSettings()
}
