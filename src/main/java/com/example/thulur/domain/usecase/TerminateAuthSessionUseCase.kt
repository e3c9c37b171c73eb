/*
 * Asks the repository to terminate the auth session with the given id, suspending until done and
 * returning nothing.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.repository.ThulurApiRepository

class TerminateAuthSessionUseCase(
    private val thulurApiRepository: ThulurApiRepository
) {
    suspend operator fun invoke(sessionId: String) {
        thulurApiRepository.terminateAuthSession(sessionId = sessionId)
    }
}
