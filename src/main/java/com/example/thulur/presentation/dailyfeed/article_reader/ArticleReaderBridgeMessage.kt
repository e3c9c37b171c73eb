/*
 * Serializable bridge message: a type name plus a payload that is null when absent.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleReaderBridgeMessage(
    val type: String,
    val data: ArticleReaderBridgeMessageData? = null,
)
