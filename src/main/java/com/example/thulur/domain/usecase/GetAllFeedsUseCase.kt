/*
 * Wraps the repository's full feed listing in a callable object and returns its list unchanged,
 * letting any exception propagate.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.repository.ThulurApiRepository

class GetAllFeedsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(): List<Feed> = thulurApiRepository.getAllFeeds()
}
