/*
 * Draws one feed thread and, on demand, its sideways row of article cards. Wheel events over the
 * row are handled in two passes. In the initial pass the row asks the shared
 * DesktopScrollCoordinator and consumes the events it moves with; in the main pass the whole item
 * reports unconsumed events as page scrolls. Because all thread rows share the coordinator, a page
 * scroll recorded here stops every other row from catching the wheel during the grace period.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * One thread of the feed: book icon, title, summary, two controls and, when [areArticlesVisible],
 * a row of its articles ending in [moreArticlesButton], which the wheel moves sideways as
 * [desktopScrollCoordinator] decides.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ThulurThreadItem(
    threadId: String,
    title: String,
    summary: String?,
    onShowWholeSubjectClick: () -> Unit,
    onToggleArticlesClick: () -> Unit,
    onArticleClick: (ThulurThreadArticleData) -> Unit,
    areArticlesVisible: Boolean,
    articles: List<ThulurThreadArticleData>,
    leadingLaneWidth: Dp,
    contentStartPadding: Dp,
    desktopScrollCoordinator: DesktopScrollCoordinator,
    moreArticlesButton: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = ThulurTheme.semanticColors.threadItem
    val typography = ThulurTheme.semanticTypography
    Column(
        modifier = modifier
            .fillMaxWidth()
            // Main pass, after the row below consumed the events it moved with.
            .onPointerEvent(PointerEventType.Scroll) { event ->
                if (event.changes.none { it.isConsumed }) desktopScrollCoordinator.onPageScroll()
            }
            .padding(vertical = thulurDp(20)),
        verticalArrangement = Arrangement.spacedBy(thulurDp(16)),
    ) {
        // Header row: the icon sits in a fixed-width leading lane, so the titles of all threads
        // line up.
        Row {
            Box(Modifier.width(leadingLaneWidth), contentAlignment = Alignment.TopCenter) {
                ComposableSingletonsThulurThreadItem.bookMarkedIcon()
            }
            Column(Modifier.weight(1f).padding(end = thulurDp(30)), verticalArrangement = Arrangement.spacedBy(thulurDp(8))) {
                BasicText(title, style = typography.threadItemTitle.copy(color = colors.titleColor))
                summary?.let { BasicText(it, style = typography.threadItemSummary.copy(color = colors.summaryColor)) }
                Row(horizontalArrangement = Arrangement.spacedBy(thulurDp(8))) {
                    ThreadControl("Show whole subject", onShowWholeSubjectClick)
                    // The label follows the current visibility. The click only reports the toggle,
                    // so visibility changes once the caller passes a new areArticlesVisible.
                    ThreadControl(if (areArticlesVisible) "Hide articles" else "Show articles", onToggleArticlesClick)
                }
            }
        }
        if (areArticlesVisible) {
            // Each thread keeps its own row position.
            val listState = key(threadId) { rememberLazyListState() }
            // Rebuilt only when the article list or the click handler changes, so recomposing the
            // thread keeps the same item content object.
            val itemContent = remember(articles, onArticleClick) { ThulurThreadItemContent(articles, onArticleClick) }
            // One wheel unit moves the row by thulurDp(80), converted to pixels at the current
            // density.
            val pixelsPerWheelUnit = with(LocalDensity.current) { thulurDp(80).toPx() }
            LazyRow(
                state = listState,
                // Initial pass: decided before the page's list sees the event.
                modifier = Modifier.fillMaxWidth().onPointerEvent(PointerEventType.Scroll, PointerEventPass.Initial) { event ->
                    val wheel = event.changes.first().scrollDelta
                    val decision = desktopScrollCoordinator.decide(
                        wheel.x, wheel.y, listState.canScrollBackward, listState.canScrollForward, pixelsPerWheelUnit,
                    )
                    // Consuming every change stops the page list from scrolling too, and it makes
                    // the outer handler skip onPageScroll. On PassToParent nothing is consumed, so
                    // both of those happen.
                    if (decision is DesktopRowScrollDecision.Consume) {
                        listState.dispatchRawDelta(decision.horizontalDelta)
                        event.changes.forEach { it.consume() }
                    }
                },
                contentPadding = PaddingValues(start = contentStartPadding, end = thulurDp(30)),
                horizontalArrangement = Arrangement.spacedBy(thulurDp(20)),
                verticalAlignment = Alignment.CenterVertically,
                // The wheel handler above is the row's only scroll input.
                userScrollEnabled = false,
            ) {
                // Keys are article ids, so each card keeps its state when the articles are
                // reordered; ids must be unique within the row.
                items(
                    count = articles.size,
                    key = ThulurThreadItemKeyAt({ (it as ThulurThreadArticleData).id }, articles),
                    contentType = ThulurThreadItemContentTypeAt(ThulurThreadItemNoContentType, articles),
                ) { itemContent(this, it) }
                // The more-articles button is one extra item after the cards and scrolls with
                // them.
                if (moreArticlesButton != null) item { moreArticlesButton() }
            }
        }
    }
}

/**
 * A small button for the thread header's actions, using the thread item's control colours and
 * typography.
 */
@Composable
private fun ThreadControl(text: String, onClick: () -> Unit) {
    ThulurButton(
        onClick = onClick,
        text = text,
        textStyle = ThulurTheme.semanticTypography.threadItemControl,
        contentPadding = PaddingValues(horizontal = thulurDp(10), vertical = thulurDp(6)),
        colors = ThulurTheme.semanticColors.threadItem.controlButton,
    )
}
