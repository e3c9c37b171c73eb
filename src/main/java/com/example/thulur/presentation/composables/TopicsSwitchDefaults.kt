/*
 * Supplies the topics switch label style from the theme as its default.
 */
package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import com.example.thulur.presentation.theme.ThulurTheme

object TopicsSwitchDefaults {
    /**
     * It is read-only because it only reads the theme and emits no UI.
     */
    @Composable
    @ReadOnlyComposable
    fun textStyle(): TextStyle = ThulurTheme.semanticTypography.topicsSwitchLabel
}
