/*
 * Returns the repository's followed-feed list without filtering or caching, so each invocation
 * makes a new repository call.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.repository.ThulurApiRepository

class GetFollowedFeedsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(): List<Feed> = thulurApiRepository.getFollowedFeeds()
}
