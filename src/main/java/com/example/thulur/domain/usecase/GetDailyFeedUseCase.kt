/*
 * Forwards an optional day to the repository's daily feed call; omitting the day passes null
 * explicitly, which matches the repository's own default.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.DailyFeed
import com.example.thulur.domain.repository.ThulurApiRepository

import kotlinx.datetime.LocalDate

class GetDailyFeedUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(day: LocalDate? = null): DailyFeed = thulurApiRepository.getDailyFeed(day)
}
