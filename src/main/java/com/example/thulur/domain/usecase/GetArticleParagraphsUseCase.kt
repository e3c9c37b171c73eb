/*
 * Fetches the paragraphs for one article id by delegating to the repository and returns its list
 * as is; the call suspends until the repository finishes.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.ArticleParagraph
import com.example.thulur.domain.repository.ThulurApiRepository

class GetArticleParagraphsUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(articleId: String): List<ArticleParagraph> =
        thulurApiRepository.getArticleParagraphs(articleId)
}
