/*
 * Draws a clickable article card whose colours come from the theme's article item palette, chosen
 * by variant. Hover and press state come from one interaction source that the clickable modifier
 * feeds, and that state picks an overlay colour drawn over the variant's container. The column
 * lays out image, badge, title, summary and meta line from top to bottom. Each optional part
 * appears only when its input is given.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp

/**
 * Selects which colour set of the article item palette the card uses.
 */
enum class ThulurArticleItemVariant {
    Trash,
    Default,
    Important,
}

/**
 * An article card: optional image, "Suggested" badge, title, summary and a meta line of source,
 * date (only when [showDate]) and time. Trash is the dimmed variant used for read articles.
 */
@Composable
fun ThulurArticleItem(
    variant: ThulurArticleItemVariant,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showSuggestionAccent: Boolean = false,
    summary: String? = null,
    sourceLabel: String? = null,
    dateText: String? = null,
    timeText: String? = null,
    showDate: Boolean = false,
    imageUrl: String? = null,
) {
    val itemColors = ThulurTheme.semanticColors.articleItem
    val colors = when (variant) {
        ThulurArticleItemVariant.Trash -> itemColors.trash
        ThulurArticleItemVariant.Default -> itemColors.default
        ThulurArticleItemVariant.Important -> itemColors.important
    }
    val typography = ThulurTheme.semanticTypography
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    val pressed by source.collectIsPressedAsState()
    // Pressed is checked first, so a card under a held pointer shows the pressed colour, not the
    // hovered one.
    val overlay = when {
        pressed -> itemColors.interaction.pressedContainerColor
        hovered -> itemColors.interaction.hoveredContainerColor
        else -> itemColors.interaction.restContainerColor
    }
    val shape = thulurDefaultShape()
    // The suggestion accent is the badge plus a border in the badge's colour.
    val borderColor = if (showSuggestionAccent) itemColors.suggestedBadgeContainerColor else colors.borderColor
    // Order matters. Clipping comes before both backgrounds so they stay inside the shape, the
    // overlay paints over the container colour, and padding comes last so clicks and the border
    // cover the whole card. The indication is null because the overlay already shows hover and
    // press.
    Column(
        modifier = modifier
            .width(thulurDp(300))
            .clip(shape)
            .background(colors.containerColor)
            .background(overlay)
            .border(if (showSuggestionAccent) 2.dp else 1.dp, borderColor, shape)
            .clickable(source, indication = null, onClick = onClick)
            .padding(thulurDp(12)),
        verticalArrangement = Arrangement.spacedBy(thulurDp(8)),
    ) {
        // A null URL leaves no image slot at all, so an image-less card starts with its badge or
        // title.
        if (imageUrl != null) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(thulurDp(120)).clip(shape),
                contentScale = ContentScale.Crop,
            )
        }
        if (showSuggestionAccent) {
            BasicText(
                text = "Suggested",
                modifier = Modifier
                    .background(itemColors.suggestedBadgeContainerColor, shape)
                    .padding(horizontal = thulurDp(8), vertical = thulurDp(2)),
                style = typography.articleItemMeta.copy(color = itemColors.suggestedBadgeContentColor),
            )
        }
        // The title is capped at three lines with an ellipsis, while the summary has no line limit
        // of its own.
        BasicText(
            text = title,
            style = typography.articleItemTitle.copy(color = colors.titleColor),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        if (summary != null) {
            // Takes the height left above the meta line.
            BasicText(
                text = summary,
                modifier = Modifier.weight(1f, fill = false),
                style = typography.articleItemSummary.copy(color = colors.summaryColor),
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Null parts drop out before joining. Source "News", a hidden date and time "09:05" give
        // "News · 09:05"; if all three are null the text is empty and no meta line is drawn.
        val meta = listOfNotNull(sourceLabel, dateText?.takeIf { showDate }, timeText).joinToString(" · ")
        if (meta.isNotEmpty()) {
            BasicText(meta, style = typography.articleItemMeta.copy(color = colors.metaColor), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
