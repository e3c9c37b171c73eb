/*
 * Passes an article id and an integer rating to the repository, and no range check on the rating
 * happens here.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.repository.ThulurApiRepository

class RateArticleUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(articleId: String, rating: Int) {
        thulurApiRepository.rateArticle(articleId, rating)
    }
}
