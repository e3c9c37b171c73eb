/*
 * Selects how the reader opens a page: tracked by article id with its like flag at exposure, or as
 * plain browsing.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

/**
 * Tracked: an article of the feed, with its paragraphs marked, progress and rating. BrowserFallback:
 * any other page, shown with no tracking.
 */
sealed interface ArticleReaderLaunchMode {
    data class Tracked(val articleId: String, val likedAtExposure: Boolean) : ArticleReaderLaunchMode

    data object BrowserFallback : ArticleReaderLaunchMode
}
