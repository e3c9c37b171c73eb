/*
 * Defines the navigation screen that opens an article in the reader, either tracked by article id
 * or as a browser fallback identified by URL. The screen key is derived from the launch mode and
 * session. Content gets a Koin-provided view model built from the launch mode, title and url,
 * collects its state, and forwards the reader's events to it. Closing submits the rating before
 * popping.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderLaunchMode
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderViewModel
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf

/** Opens [article] in the reader, tracked for this session: the feed and the thread history both do. */
internal fun Navigator.pushTrackedArticleReader(sessionInstanceId: Int, article: ThulurThreadArticleData) = push(
    ArticleReaderScreen(
        sessionInstanceId = sessionInstanceId,
        title = article.title,
        url = article.url,
        launchMode = ArticleReaderLaunchMode.Tracked(
            articleId = article.id,
            likedAtExposure = article.isRead,
        ),
    ),
)

data class ArticleReaderScreen(
    private val sessionInstanceId: Int,
    private val title: String,
    private val url: String,
    private val launchMode: ArticleReaderLaunchMode,
) : Screen {

    // A tracked reader's key is built from the session and article id, so the same article in the
    // same session gives the same key.
    override val key: String = when (launchMode) {
        is ArticleReaderLaunchMode.Tracked ->
            articleReaderScreenKey(sessionInstanceId, launchMode.articleId)
        // Fallback readers have no article id, so their key is built from the URL instead.
        ArticleReaderLaunchMode.BrowserFallback ->
            browserArticleReaderScreenKey(sessionInstanceId, url)
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        val screenModel = koinScreenModel<ArticleReaderViewModel> {
            // The launch mode, title and url reach the view model only through these Koin
            // parameters.
            parametersOf(launchMode, title, url)
        }

        val uiState = screenModel.uiState.collectAsState().value

        // Submits the rating before leaving the reader
        val onClose: () -> Unit = {
            screenModel.screenModelScope.launch {
                screenModel.submitRate()
                // Pop runs only after submitRate returns, so if it throws, the reader stays open.
                navigator.pop()
            }
        }

        // The fully qualified name is needed because this class has the same simple name as the
        // reader composable.
        com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderScreen(
            uiState = uiState,
            onClose = onClose,
            onInitialPageLoaded = screenModel::onInitialPageLoaded,
            onInjectionSucceeded = screenModel::onInjectionSucceeded,
            onProgressChanged = screenModel::onProgressChanged,
            onRateArticle = screenModel::onRateArticle,
            onBrowserError = screenModel::onBrowserError,
        )
    }
}
