/*
 * Turns one index of the daily feed's thread list into a ThulurThreadItem row. The constructor
 * holds the whole list, the visibility overrides and the shared callbacks, and invoke runs once
 * per lazy item with that item's index. Each call decides whether the thread's articles show and
 * whether a more-articles button is attached, then wraps the click callbacks in per-thread action
 * objects.
 */
package com.example.thulur.presentation.dailyfeed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.presentation.composables.DesktopScrollCoordinator
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.composables.ThulurThreadItem
import com.example.thulur.presentation.composables.TopicsViewMode
import com.example.thulur.presentation.theme.ThulurButtonStateSemanticColors
import com.example.thulur.presentation.theme.ThulurSemanticTypography
import kotlinx.datetime.LocalDate

// Renders one thread row of the daily feed list.
internal class DailyFeedSuccessItemContent(
  private val items: List<DailyFeedThread>,
  private val articleVisibilityByThreadId: Map<String, Boolean>,
  private val topicsViewMode: TopicsViewMode,
  private val onShowWholeSubjectClick: (String, String) -> Unit,
  private val onThreadArticlesVisibilityToggle: (String) -> Unit,
  private val onArticleClick: (ThulurThreadArticleData) -> Unit,
  private val leadingLaneWidth: androidx.compose.ui.unit.Dp,
  private val contentStartPadding: androidx.compose.ui.unit.Dp,
  private val desktopScrollCoordinator: DesktopScrollCoordinator,
  private val appLanguageCode: String,
  private val selectedDay: LocalDate,
  private val typography: ThulurSemanticTypography,
  private val onMoreArticlesClick: (String, LocalDate) -> Unit,
  private val moreArticlesColors: ThulurButtonStateSemanticColors,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or the list lookup throws.
    val thread = items[index]
    // A stored per-thread choice wins over the mode default. For example, with TopicsOnly (default
    // false) and an entry of true for this id, the articles show.
    val articlesVisible = articleVisibilityByThreadId[thread.id] ?: topicsViewMode.defaultArticlesVisible()
    // This yields the thread's firstSeen day only when articles are visible, firstSeen is non-null
    // and shouldShowMoreArticlesButton approves it against selectedDay. Otherwise it is null and
    // no button slot is passed.
    val moreArticlesSelectedDay = thread.firstSeen?.takeIf { articlesVisible && shouldShowMoreArticlesButton(selectedDay, it) }
    ThulurThreadItem(
      threadId = thread.id,
      title = thread.name,
      summary = thread.summary,
      onShowWholeSubjectClick = remember(onShowWholeSubjectClick, thread) {
        // Keyed on both the callback and the thread, so the action object is rebuilt only when
        // either one changes across recompositions.
        ShowWholeSubjectAction(
          onShowWholeSubjectClick = onShowWholeSubjectClick,
          thread = thread,
        )
      },
      onToggleArticlesClick = remember(onThreadArticlesVisibilityToggle, thread) {
        ThreadArticlesToggleAction(
          onThreadArticlesVisibilityToggle = onThreadArticlesVisibilityToggle,
          thread = thread,
        )
      },
      onArticleClick = onArticleClick,
      areArticlesVisible = articlesVisible,
      articles = thread.articles.map { article -> article.toThulurThreadArticleData(appLanguageCode) },
      leadingLaneWidth = leadingLaneWidth,
      contentStartPadding = contentStartPadding,
      desktopScrollCoordinator = desktopScrollCoordinator,
      moreArticlesButton = moreArticlesSelectedDay?.let { day ->
        @Composable {
          // The content object is created anew each time the slot composes and is invoked right
          // away.
          MoreArticlesButtonContent(
            moreArticlesTargetDay = day,
            typography = typography,
            onMoreArticlesClick = onMoreArticlesClick,
            thread = thread,
            moreArticlesColors = moreArticlesColors,
          ).invoke()
        }
      },
    )
  }
}
