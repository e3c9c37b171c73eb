/*
 * A bordered segmented control with one ThulurButton per view mode; the button of the current mode
 * is shown selected. The caller owns the value, and a click only reports a mode through
 * onValueChange.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp

/**
 * Whether the feed shows each thread with its articles, or the threads alone.
 */
enum class TopicsViewMode {
    TopicsAndArticles,
    TopicsOnly,
}

/**
 * A two-segment switch between the view modes; the segment of [value] is drawn selected.
 */
@Composable
fun TopicsSwitch(
    value: TopicsViewMode,
    onValueChange: (TopicsViewMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = thulurDefaultShape()
    Row(
        modifier = modifier
            .border(1.dp, ThulurTheme.semanticColors.divider, shape)
            .padding(thulurDp(4)),
        horizontalArrangement = Arrangement.spacedBy(thulurDp(4)),
    ) {
        // One segment per enum entry in declaration order, so Topics & articles comes first, and
        // any entry other than TopicsAndArticles is labelled Topics only. Clicking the segment
        // that is already selected does nothing, so onValueChange fires only on a real change.
        TopicsViewMode.entries.forEach { mode ->
            ThulurButton(
                onClick = { if (mode != value) onValueChange(mode) },
                text = if (mode == TopicsViewMode.TopicsAndArticles) "Topics & articles" else "Topics only",
                selected = mode == value,
                textStyle = TopicsSwitchDefaults.textStyle(),
                contentPadding = PaddingValues(horizontal = thulurDp(14), vertical = thulurDp(8)),
                colors = ThulurTheme.semanticColors.topicsSwitch,
            )
        }
    }
}
