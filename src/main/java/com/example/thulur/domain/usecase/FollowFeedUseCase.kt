/*
 * Forwards a feed identifier to the repository's follow call, and invoke lets callers write
 * useCase(identifier).
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.repository.ThulurApiRepository

class FollowFeedUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(identifier: String) {
        thulurApiRepository.followFeed(identifier)
    }
}
