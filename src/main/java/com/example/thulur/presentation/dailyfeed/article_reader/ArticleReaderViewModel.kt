/*
 * Holds the reader's state and fills it from the browser callbacks of ArticleReaderScreen. For a
 * tracked article, the paragraphs are fetched once at creation and encoded into the injection
 * payload. submitRate later marks the article read and sends the last rating the page reported.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur.domain.usecase.GetArticleParagraphsUseCase
import com.example.thulur.domain.usecase.RateArticleUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * injectionPayload is the JSON list of ArticleReaderParagraphPayload injected into the page once it
 * has loaded; it stays null for BrowserFallback, which shows the page with no tracking.
 */
data class ArticleReaderUiState(
    val title: String = "",
    val url: String = "",
    val injectionPayload: String? = null,
    val isInitialPageLoaded: Boolean = false,
    val isInjected: Boolean = false,
    val progress: Double = 0.0,
    val rating: Int? = null,
    val browserError: String? = null,
)

class ArticleReaderViewModel(
    private val launchMode: ArticleReaderLaunchMode,
    private val title: String,
    private val url: String,
    private val getArticleParagraphs: GetArticleParagraphsUseCase,
    private val rateArticle: RateArticleUseCase,
    private val readArticlesCache: ReadArticlesCache,
) : ScreenModel {
    // A chat link carries no title, so its address stands in the app bar.
    private val _uiState = MutableStateFlow(ArticleReaderUiState(title = title.ifBlank { url }, url = url))
    /**
     * The title falls back to the URL when the title is blank.
     */
    val uiState: StateFlow<ArticleReaderUiState> = _uiState.asStateFlow()

    init {
        if (launchMode is ArticleReaderLaunchMode.Tracked) {
            screenModelScope.launch {
                // Without paragraphs the page is still injected, so progress and rating keep working.
                val paragraphs = runCatching { getArticleParagraphs(launchMode.articleId) }.getOrDefault(emptyList())
                // Only idx, text and isNovel are passed to the page, which matches paragraphs by
                // text and falls back to matching by idx.
                val payload = paragraphs.map { ArticleReaderParagraphPayload(it.idx, it.text, it.isNovel) }
                // An empty list still encodes to "[]", which is not null, so the screen injects
                // the script anyway.
                _uiState.update { it.copy(injectionPayload = Json.encodeToString(payload)) }
            }
        }
    }

    /**
     * Marks a tracked article read and sends its rating, if one was given; a failed rating does
     * not keep the reader open.
     */
    suspend fun submitRate() {
        // BrowserFallback returns here without marking anything read or rating anything.
        val tracked = launchMode as? ArticleReaderLaunchMode.Tracked ?: return
        // The article is marked read before the rating check, so closing without a rating still
        // marks it read.
        readArticlesCache.markRead(tracked.articleId)
        val rating = _uiState.value.rating ?: return
        runCatching { rateArticle(tracked.articleId, rating) }
    }

    fun onInitialPageLoaded() = _uiState.update { it.copy(isInitialPageLoaded = true) }

    fun onInjectionSucceeded() = _uiState.update { it.copy(isInjected = true) }

    /**
     * Clamped to 0 through 1, so a reported 1.2 is stored as 1.0 and the bar never exceeds full
     * width.
     */
    fun onProgressChanged(progress: Double) = _uiState.update { it.copy(progress = progress.coerceIn(0.0, 1.0)) }

    /**
     * Only the latest rating is kept; submitRate sends it once.
     */
    fun onRateArticle(rate: Int) = _uiState.update { it.copy(rating = rate) }

    fun onBrowserError(message: String) = _uiState.update { it.copy(browserError = message) }
}
