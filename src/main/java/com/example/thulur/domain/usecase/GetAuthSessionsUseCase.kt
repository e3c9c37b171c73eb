/*
 * Returns the repository's list of auth sessions unchanged, so callers can invoke this object
 * directly instead of holding the repository.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.repository.ThulurApiRepository

class GetAuthSessionsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(): List<AuthSession> = thulurApiRepository.getAuthSessions()
}
