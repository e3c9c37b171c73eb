/*
 * Draws the article at a given index of a fixed list as a ThulurArticleItem inside a lazy list,
 * copying each display field across. A click hands that same article object to the supplied
 * callback.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.example.thulur.presentation.composables.ThulurArticleItem
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.theme.thulurDp

// Renders one article of a day page as a lazy list item.
internal class ThreadHistoryDayPageItemContent(
    private val items: List<ThulurThreadArticleData>,
    private val onArticleClick: (ThulurThreadArticleData) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Indexing throws if index is outside items, so callers must pass indices below the list
        // size.
        val article = items[index]
        // The height is fixed at thulurDp(340), so every article item gets the same size.
        ThulurArticleItem(
            variant = article.variant,
            showSuggestionAccent = article.showSuggestionAccent,
            title = article.title,
            summary = article.summary,
            sourceLabel = article.sourceLabel,
            dateText = article.dateText,
            timeText = article.timeText,
            showDate = article.showDate,
            imageUrl = article.imageUrl,
            modifier = Modifier.height(thulurDp(340)),
            onClick = { onArticleClick(article) },
        )
    }
}
