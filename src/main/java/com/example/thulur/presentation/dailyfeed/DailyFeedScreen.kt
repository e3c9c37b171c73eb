/*
 * Renders the daily feed for one selected day. An app bar steps between days, switches the topics
 * view and opens settings; below it sits a loading, empty, error or thread-list body, with a chat
 * button floating at the bottom end. The screen holds no feed data of its own: every action goes
 * upward through callbacks, and the list's scroll position is pushed back through
 * onFeedScrollStateChange. Articles become card data through toThulurThreadArticleData, and day
 * labels share one date format.
 */
package com.example.thulur.presentation.dailyfeed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.thulur.domain.model.Article
import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.presentation.composables.DesktopScrollCoordinator
import com.example.thulur.presentation.composables.ThulurAppBar
import com.example.thulur.presentation.composables.ThulurArticleItemVariant
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.composables.ThulurChatFab
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.composables.TopicsSwitch
import com.example.thulur.presentation.composables.TopicsViewMode
import com.example.thulur.presentation.isPolishAppLanguage
import com.example.thulur.presentation.theme.ThulurButtonStateSemanticColors
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

/**
 * Colours for the feed screen's own text, progress indicator and buttons, kept apart from the app
 * bar's colours.
 */
@Immutable
data class DailyFeedColors(
    val background: Color,
    val messageColor: Color,
    val errorColor: Color,
    val progressColor: Color,
    val retryButton: ThulurButtonStateSemanticColors,
    val moreArticlesButton: ThulurButtonStateSemanticColors,
)

/**
 * Maps the theme's semantic colours onto the feed screen. The more-articles button reuses the
 * thread item's control colours, so it matches the thread's own buttons.
 */
@Composable
fun dailyFeedColors(): DailyFeedColors {
    val colors = ThulurTheme.semanticColors
    return DailyFeedColors(
        background = colors.background,
        messageColor = colors.onBackgroundMuted,
        errorColor = colors.errorText,
        progressColor = colors.accent,
        retryButton = colors.primaryButton,
        moreArticlesButton = colors.threadItem.controlButton,
    )
}

// "15/May/26": the form of the app bar's day labels and of the "More articles" day.
private val dayLabelFormat = LocalDate.Format {
    day()
    char('/')
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char('/')
    // Prints the last two digits of the year, which are read as years 2000 to 2099, so 2026 shows
    // as 26.
    yearTwoDigits(2000)
}

/**
 * Abbreviated Polish month names from January to December, used for article dates when the app
 * language is Polish.
 */
private val polishMonthNames = MonthNames(
    listOf("sty", "lut", "mar", "kwi", "maj", "cze", "lip", "sie", "wrz", "paź", "lis", "gru"),
)

/**
 * Only the exact current date reads "Today"; with today at 15 May 2026, the previous day reads
 * "14/May/26".
 */
fun LocalDate.toTitleAppBarLabel(today: LocalDate): String = if (this == today) "Today" else format(dayLabelFormat)

/**
 * The More articles label always uses the English form, whatever the app language.
 */
fun LocalDate.toMoreArticlesDateLabel(): String = "from ${format(dayLabelFormat)}"

/**
 * Dates and times are shown in the system time zone, e.g. "12 May" and "09:05"; a read article is
 * drawn with the dimmed Trash variant.
 */
internal fun Article.toThulurThreadArticleData(appLanguageCode: String): ThulurThreadArticleData {
    // A null publishedAt leaves both the date and the time null, so the card shows neither.
    val published = publishedAt?.toLocalDateTime(TimeZone.currentSystemDefault())
    val monthNames = if (appLanguageCode.isPolishAppLanguage()) polishMonthNames else MonthNames.ENGLISH_ABBREVIATED
    val metadata = DailyFeedPublishedMetadata(
        dateText = published?.date?.format(LocalDate.Format { day(Padding.NONE); char(' '); monthName(monthNames) }),
        timeText = published?.time?.format(LocalTime.Format { hour(); char(':'); minute() }),
    )
    // showDate is true whenever a date exists, so every article with a publish time shows its
    // date.
    return ThulurThreadArticleData(
        id = id,
        url = url,
        imageUrl = imageUrl,
        variant = if (isRead) ThulurArticleItemVariant.Trash else ThulurArticleItemVariant.Default,
        showSuggestionAccent = isSuggestion,
        isRead = isRead,
        title = title,
        summary = summary,
        sourceLabel = sourceName,
        dateText = metadata.dateText,
        timeText = metadata.timeText,
        showDate = metadata.dateText != null,
    )
}

/**
 * Keeps only the remembered scroll coordinator and list state. Every user action leaves through a
 * callback, and the screen changes only when a new state arrives.
 */
@Composable
internal fun DailyFeedScreen(
    state: DailyFeedUiState,
    dailyFeedColors: DailyFeedColors,
    nextFeedTimeLabel: String?,
    settingsAppLanguageCode: String,
    onRetry: () -> Unit,
    onBackClick: () -> Unit,
    onForwardClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onChatOpen: () -> Unit,
    onTopicsViewModeChange: (TopicsViewMode) -> Unit,
    onThreadArticlesVisibilityToggle: (String) -> Unit,
    onTopicHistoryClick: (String, String) -> Unit,
    onMoreArticlesClick: (String, LocalDate) -> Unit,
    onArticleOpen: (ThulurThreadArticleData) -> Unit,
    onFeedScrollStateChange: (Int, Int) -> Unit,
    onFeedFocusConsumed: () -> Unit,
) {
    // Computed during composition in the system time zone. The Today label and the forward button
    // compare the selected day with this date.
    val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
    val day = state.selectedDay
    val appBarColors = ThulurTheme.semanticColors.appBar
    val typography = ThulurTheme.semanticTypography
    // One coordinator for every row, so the rows and the page share the wheel's decisions.
    val desktopScrollCoordinator = remember { DesktopScrollCoordinator() }
    Box(modifier = Modifier.fillMaxSize().background(dailyFeedColors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The back label names the previous day, e.g. a selected 15/May/26 labels back as
            // 14/May/26; whether back works is left to canNavigateBack.
            ThulurAppBar(
                title = day.toTitleAppBarLabel(today),
                backLabel = day.minus(1, DateTimeUnit.DAY).toTitleAppBarLabel(today),
                onBackClick = onBackClick,
                backButtonEnabled = canNavigateBack(day, today),
                forwardButton = if (day < today) {
                    {
                        // Passed only for days before today, so the feed never steps past today.
                        // Its label names the next day, which reads "Today" when yesterday is
                        // shown.
                        ThulurButton(
                            onClick = onForwardClick,
                            text = day.plus(1, DateTimeUnit.DAY).toTitleAppBarLabel(today),
                            icon = ComposableSingletons.forwardArrowIcon,
                            role = ThulurColorRole.Slate,
                            colors = appBarColors.forwardButton,
                            textStyle = typography.appBarBackLabel,
                            contentPadding = PaddingValues(horizontal = thulurDp(10)),
                            itemSpacing = thulurDp(10),
                        )
                    }
                } else {
                    null
                },
                endPrimaryContent = { TopicsSwitch(value = state.topicsViewMode, onValueChange = onTopicsViewModeChange) },
                // The next feed's time stands beside the settings icon, where that time is set.
                endSecondaryContent = {
                    ThulurButton(
                        onClick = onSettingsClick,
                        contentDescription = "Settings",
                        text = nextFeedTimeLabel,
                        icon = ComposableSingletons.settingsIcon,
                        role = ThulurColorRole.Slate,
                        textStyle = typography.appBarBackLabel,
                        colors = appBarColors.settingsButton,
                        contentPadding = PaddingValues(),
                        itemSpacing = thulurDp(10),
                    )
                },
            )
            // Exactly one body is shown for each content state; only Success builds the list and
            // its scroll tracking.
            when (val content = state.contentState) {
                DailyFeedContentState.Loading -> CenteredContent {
                    CircularProgressIndicator(color = dailyFeedColors.progressColor)
                }

                DailyFeedContentState.Empty -> CenteredContent {
                    BasicText("No threads for this day", style = typography.body.copy(color = dailyFeedColors.messageColor))
                }

                is DailyFeedContentState.Error -> CenteredContent {
                    // The error text comes straight from the state's message, with a retry button
                    // below it.
                    BasicText(content.message, style = typography.body.copy(color = dailyFeedColors.errorColor))
                    ThulurButton(onClick = onRetry, text = "Retry", colors = dailyFeedColors.retryButton)
                }

                is DailyFeedContentState.Success -> {
                    val threads = content.threads
                    // Opens where the list stood when the screen was last shown; the model resets the
                    // position to the top whenever the day changes.
                    val listState = remember { LazyListState(state.scrollIndex, state.scrollOffset) }
                    // Keyed on the list state, so one collector runs for the list's lifetime. It
                    // reports each change of first index or offset, which lets the model restore
                    // the position later.
                    LaunchedEffect(listState) {
                        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                            .collect(ScrollStateCollector(onFeedScrollStateChange))
                    }
                    // Each distinct focus request scrolls to its thread once. An unknown thread id
                    // does not scroll, and the request is reported as consumed either way, so it
                    // is not retried.
                    state.pendingFocusRequest?.let { request ->
                        LaunchedEffect(request) {
                            val index = threads.indexOfFirst { it.id == request.threadId }
                            if (index >= 0) listState.scrollToItem(index)
                            onFeedFocusConsumed()
                        }
                    }
                    // Built on every recomposition from the current state; it supplies each row's
                    // content by index.
                    val itemContent = DailyFeedSuccessItemContent(
                        items = threads,
                        articleVisibilityByThreadId = state.articleVisibilityByThreadId,
                        topicsViewMode = state.topicsViewMode,
                        onShowWholeSubjectClick = onTopicHistoryClick,
                        onThreadArticlesVisibilityToggle = onThreadArticlesVisibilityToggle,
                        onArticleClick = onArticleOpen,
                        // Lines the threads up under the app bar's back area and title.
                        leadingLaneWidth = thulurDp(225),
                        contentStartPadding = thulurDp(30),
                        desktopScrollCoordinator = desktopScrollCoordinator,
                        appLanguageCode = settingsAppLanguageCode,
                        selectedDay = day,
                        typography = typography,
                        onMoreArticlesClick = onMoreArticlesClick,
                        moreArticlesColors = dailyFeedColors.moreArticlesButton,
                    )
                    // The bottom padding of 120 exceeds the chat button's 64 plus its 30 margin,
                    // so the last thread can scroll fully above the button.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = thulurDp(30), bottom = thulurDp(120)),
                        verticalArrangement = Arrangement.spacedBy(thulurDp(40)),
                    ) {
                        // Keys are thread ids, so the scroll position and each row's remembered
                        // state follow a thread when the list changes; ids must be unique.
                        items(
                            count = threads.size,
                            key = ItemKeyAtIndex({ (it as DailyFeedThread).id }, threads),
                            contentType = ItemContentTypeAtIndex(NullContentType, threads),
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
        }
        // Drawn after the column inside the Box, so it sits above the list, pinned to the bottom
        // end with a 30 margin.
        ThulurChatFab(
            contentDescription = "Open chat",
            onClick = onChatOpen,
            modifier = Modifier.align(Alignment.BottomEnd).padding(thulurDp(30)),
        )
    }
}

/**
 * Centres its children both ways, 20 apart, filling the space left below the app bar.
 */
@Composable
private fun CenteredContent(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(thulurDp(20), Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}
