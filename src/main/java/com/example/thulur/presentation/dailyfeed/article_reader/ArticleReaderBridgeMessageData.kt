/*
 * Message payload whose fields become null when missing from the decoded input.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleReaderBridgeMessageData(
    val value: Double? = null,
    val rate: Int? = null,
)
