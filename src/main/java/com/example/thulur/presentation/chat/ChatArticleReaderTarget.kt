package com.example.thulur.presentation.chat

import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderLaunchMode

internal data class ChatArticleReaderTarget(
    val title: String,
    val url: String,
    val launchMode: ArticleReaderLaunchMode,
)

internal fun resolveChatArticleReaderTarget(
    link: ChatMarkdownLink,
    articleIds: List<String>,
): ChatArticleReaderTarget {
    /**
     * Returns null for an out-of-range index or a blank id; e.g. index 3 with two ids
     * opens as BrowserFallback.
     */
    val articleId = articleIds.getOrNull(link.index)?.takeIf { it.isNotBlank() }
    return ChatArticleReaderTarget(
        title = "",
        url = link.url,
        launchMode = if (articleId != null) {
            ArticleReaderLaunchMode.Tracked(articleId, false)
        } else {
            ArticleReaderLaunchMode.BrowserFallback
        },
    )
}
