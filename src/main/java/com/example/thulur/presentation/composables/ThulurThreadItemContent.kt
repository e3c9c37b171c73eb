/*
 * Turns a list of article data into lazy-list item content. Given an index, it looks up that
 * article, draws it as an article item with a fixed height, and sends clicks back to the caller
 * with the whole article.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.theme.thulurDp

// Renders the article at the given index of a thread's lazy list.
class ThulurThreadItemContent(
    private val items: List<ThulurThreadArticleData>,
    private val onArticleClick: (ThulurThreadArticleData) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // The click lambda captures the article found here, so the callback gets that article and
        // not its index.
        ThulurArticleItem(
            variant = item.variant,
            showSuggestionAccent = item.showSuggestionAccent,
            title = item.title,
            summary = item.summary,
            sourceLabel = item.sourceLabel,
            dateText = item.dateText,
            timeText = item.timeText,
            showDate = item.showDate,
            imageUrl = item.imageUrl,
            onClick = { onArticleClick(item) },
            modifier = Modifier.height(thulurDp(340)),
        )
    }
}
