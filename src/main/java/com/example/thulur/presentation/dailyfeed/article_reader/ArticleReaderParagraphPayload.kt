/*
 * Holds one reader paragraph's idx, text and isNovel flag for kotlinx serialization.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleReaderParagraphPayload(
    val idx: Int,
    val text: String,
    val isNovel: Boolean
)
