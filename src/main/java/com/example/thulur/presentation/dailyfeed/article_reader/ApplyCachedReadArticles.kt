package com.example.thulur.presentation.dailyfeed.article_reader

import com.example.thulur.domain.model.DailyFeedThread

// SKELETON (section F)
internal fun applyCachedReadArticlesToThreads(
    threads: List<DailyFeedThread>,
    readArticles: Map<String, Boolean>,
): List<DailyFeedThread> = TODO()
