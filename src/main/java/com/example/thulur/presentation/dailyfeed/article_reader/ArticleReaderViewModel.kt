package com.example.thulur.presentation.dailyfeed.article_reader

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur.domain.usecase.GetArticleParagraphsUseCase
import com.example.thulur.domain.usecase.RateArticleUseCase
import kotlinx.coroutines.flow.StateFlow

// SKELETON (section H)
data class ArticleReaderUiState(val title: String = "")

class ArticleReaderViewModel(
    private val launchMode: ArticleReaderLaunchMode,
    private val title: String,
    private val url: String,
    private val getArticleParagraphs: GetArticleParagraphsUseCase,
    private val rateArticle: RateArticleUseCase,
    private val readArticlesCache: ReadArticlesCache,
) : ScreenModel {
    val uiState: StateFlow<ArticleReaderUiState> = TODO()
    suspend fun submitRate(): Unit = TODO()
    fun onInitialPageLoaded(): Unit = TODO()
    fun onInjectionSucceeded(): Unit = TODO()
    fun onProgressChanged(progress: Double): Unit = TODO()
    fun onRateArticle(rate: Int): Unit = TODO()
    fun onBrowserError(message: String): Unit = TODO()
}
