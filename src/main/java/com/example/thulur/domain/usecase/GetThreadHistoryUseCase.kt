/*
 * Loads the history for one thread id through the repository and hands back its result untouched,
 * with no check on the id here.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.ThreadHistory
import com.example.thulur.domain.repository.ThulurApiRepository

class GetThreadHistoryUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(threadId: String): ThreadHistory = thulurApiRepository.getThreadHistory(threadId)
}
