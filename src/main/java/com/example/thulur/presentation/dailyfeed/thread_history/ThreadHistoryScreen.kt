/*
 * Renders ThreadHistoryUiState. The app bar and chat button are always shown, and the body
 * switches on the content state between a spinner, an error with retry, and a pager of days.
 * ThreadHistoryDayPages sorts the days, opens on the day matching the feed's selected day, and
 * gives each page buttons to step to its neighbours, the day's summary and a horizontal row of
 * article cards.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.example.thulur.domain.model.ThreadHistoryDay
import com.example.thulur.presentation.composables.ThulurAppBar
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.composables.ThulurChatFab
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.dailyfeed.toThulurThreadArticleData
import com.example.thulur.presentation.dailyfeed.toTitleAppBarLabel
import com.example.thulur.presentation.root.RootLoadingScreen
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp
import kotlin.time.Clock
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * A thread's history, one page per day with that day's summary and articles.
 */
@Composable
fun ThreadHistoryScreen(
    state: ThreadHistoryUiState,
    anchorSelectedDay: LocalDate,
    appLanguageCode: String,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    onArticleOpen: (ThulurThreadArticleData) -> Unit,
    onChatOpen: () -> Unit,
) {
    val colors = ThulurTheme.semanticColors
    // The chat button is drawn after the column, so it sits above the content in the bottom-end
    // corner.
    Box(modifier = Modifier.fillMaxSize().background(colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            ThulurAppBar(title = state.threadName, backLabel = "Back", onBackClick = onBackClick)
            when (val content = state.contentState) {
                ThreadHistoryContentState.Loading -> RootLoadingScreen()
                is ThreadHistoryContentState.Error -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(thulurDp(16), Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BasicText(content.message, style = ThulurTheme.semanticTypography.body.copy(color = colors.errorText))
                    // Retry calls back to the screen model, which shows Loading again before it
                    // reloads.
                    ThulurButton(onClick = onRetry, text = "Retry")
                }
                is ThreadHistoryContentState.Success ->
                    ThreadHistoryDayPages(content.days, anchorSelectedDay, appLanguageCode, onArticleOpen)
            }
        }
        ThulurChatFab(
            contentDescription = "Chat about ${state.threadName}",
            onClick = onChatOpen,
            modifier = Modifier.align(Alignment.BottomEnd).padding(thulurDp(32)),
        )
    }
}

/**
 * Only sortedDays is paged, so page numbers here are indices into the sorted list and not into the
 * list that was passed in.
 */
@Composable
private fun ThreadHistoryDayPages(
    days: List<ThreadHistoryDay>,
    anchorSelectedDay: LocalDate,
    appLanguageCode: String,
    onArticleOpen: (ThulurThreadArticleData) -> Unit,
) {
    val colors = ThulurTheme.semanticColors
    val typography = ThulurTheme.semanticTypography
    // Days are sorted in ascending order, so page 0 is the earliest day and "Next day" moves
    // forward in time.
    val sortedDays = remember(days) { days.sortedBy { it.day } }
    // Opens on the feed's day, else the nearest earlier day, else the last one.
    val initialPage = sortedDays.indexOfLast { it.day <= anchorSelectedDay }.takeIf { it >= 0 } ?: sortedDays.lastIndex
    // For an empty list, lastIndex is -1; it is raised to 0, and with a page count of 0 no page is
    // drawn.
    val pagerState = rememberPagerState(initialPage = initialPage.coerceAtLeast(0)) { sortedDays.size }
    // The scope is tied to this composition, so a page animation that is still running is
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Remembered once, so the reference day passed to toTitleAppBarLabel stays fixed while this
    // composable remains.
    val today = remember { Clock.System.todayIn(TimeZone.currentSystemDefault()) }

    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        val day = sortedDays[page]
        // Cards are rebuilt only when the day or the app language changes, not on every page
        // recomposition.
        val articles = remember(day, appLanguageCode) {
            day.articles.map { it.toThulurThreadArticleData(appLanguageCode) }
        }
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(thulurDp(30)),
            verticalArrangement = Arrangement.spacedBy(thulurDp(20)),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each button is disabled at its end of the list, so animateScrollToPage only
                // receives pages from 0 to lastIndex.
                ThulurButton(
                    onClick = { scope.launch { pagerState.animateScrollToPage(page - 1) } },
                    text = "Previous day",
                    enabled = page > 0,
                )
                BasicText(
                    text = day.day.toTitleAppBarLabel(today),
                    modifier = Modifier.weight(1f),
                    style = typography.sectionTitle.copy(color = colors.onBackground, textAlign = TextAlign.Center),
                )
                ThulurButton(
                    onClick = { scope.launch { pagerState.animateScrollToPage(page + 1) } },
                    text = "Next day",
                    enabled = page < sortedDays.lastIndex,
                )
            }
            // A day without a summary shows only its navigation and its articles.
            day.summary?.let {
                BasicText(it, style = typography.threadItemSummary.copy(color = colors.onBackground))
            }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(thulurDp(20)),
            ) {
                // The key lambda gives each card its article id, and the key, the content type and
                // the item content all read the same articles list by index.
                items(
                    count = articles.size,
                    key = ThreadHistoryDayPageKeyAdapter({ (it as ThulurThreadArticleData).id }, articles),
                    contentType = ThreadHistoryDayPageContentTypeAdapter(ThreadHistoryDayPageDefaultContentType, articles),
                ) { index ->
                    ThreadHistoryDayPageItemContent(articles, onArticleOpen)(this, index)
                }
            }
        }
    }
}
