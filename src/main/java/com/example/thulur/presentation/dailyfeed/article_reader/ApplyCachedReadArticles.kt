/*
 * Marks feed articles as read using cached read flags, copying only the threads that gain a newly
 * read article.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import com.example.thulur.domain.model.DailyFeedThread

/**
 * Marks the articles the map lists as read. Unchanged threads keep their instances, and when no
 * article changes the very same list is returned.
 */
internal fun applyCachedReadArticlesToThreads(
    threads: List<DailyFeedThread>,
    readArticles: Map<String, Boolean>,
): List<DailyFeedThread> {
    var changed = false
    val updated = threads.map { thread ->
        if (thread.articles.none { !it.isRead && readArticles[it.id] == true }) {
            thread
        } else {
            changed = true
            thread.copy(articles = thread.articles.map { if (readArticles[it.id] == true) it.copy(isRead = true) else it })
        }
    }
    return if (changed) updated else threads
}
