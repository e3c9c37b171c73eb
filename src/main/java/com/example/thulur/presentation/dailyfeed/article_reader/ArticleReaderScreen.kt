package com.example.thulur.presentation.dailyfeed.article_reader

import androidx.compose.runtime.Composable

// SKELETON (section H)
@Composable
fun ArticleReaderScreen(
    uiState: ArticleReaderUiState,
    onClose: () -> Unit,
    onInitialPageLoaded: () -> Unit,
    onInjectionSucceeded: () -> Unit,
    onProgressChanged: (Double) -> Unit,
    onRateArticle: (Int) -> Unit,
    onBrowserError: (String) -> Unit,
) {
}
