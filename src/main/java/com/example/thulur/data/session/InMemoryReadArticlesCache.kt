/*
 * Keeps the read article ids in memory and publishes them as a state flow, so a mapper can ask
 * about one id and a screen can watch the whole map; an id never marked reads as unread.
 */
package com.example.thulur.data.session

import com.example.thulur.domain.session.ReadArticlesCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Articles opened in this run of the app, shared by every screen.
 */
class InMemoryReadArticlesCache : ReadArticlesCache {
    private val _readArticles = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    override val readArticles: StateFlow<Map<String, Boolean>> = _readArticles.asStateFlow()

    override fun isRead(articleId: String): Boolean = _readArticles.value[articleId] == true

    override fun markRead(articleId: String) {
        // update retries if another thread changed the map meanwhile, so two marks at once both
        // land; re-marking an id yields an equal map, which the StateFlow does not emit again.
        _readArticles.update { it + (articleId to true) }
    }

    override fun clear() {
        _readArticles.value = emptyMap()
    }
}
