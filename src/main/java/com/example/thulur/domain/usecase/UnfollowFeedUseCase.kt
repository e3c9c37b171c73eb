/*
 * Asks the repository to unfollow the feed with the given id, suspending until the call returns.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.repository.ThulurApiRepository

class UnfollowFeedUseCase(
    private val thulurApiRepository: ThulurApiRepository
) {
    suspend operator fun invoke(feedId: String) {
        thulurApiRepository.unfollowFeed(feedId = feedId)
    }
}
