/*
 * Renders one session as a settings row: three stacked text lines (title, client, meta) on the
 * left and a terminate button on the right. The caller owns the terminating flag and handles the
 * click, so the row keeps no state of its own.
 */
package com.example.thulur.presentation.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.settings.SettingsSessionState
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * While isTerminating is true, the button reads "Terminating..." and is disabled, so further taps
 * cannot call onTerminateClick again.
 */
@Composable
fun SessionItem(
    session: SettingsSessionState,
    onTerminateClick: () -> Unit,
    isTerminating: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = ThulurTheme.semanticColors.settingsScreen
    val typography = ThulurTheme.semanticTypography

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(thulurDp(20)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the button and the 20-unit
        // gap, so long labels wrap instead of pushing the button aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(thulurDp(2)),
            horizontalAlignment = Alignment.Start,
        ) {
            BasicText(
                text = session.title,
                style = typography.settingsSubsectionTitle.copy(color = colors.bodyColor),
            )
            BasicText(
                text = session.clientLabel,
                style = typography.settingsBody.copy(color = colors.bodyColor),
            )
            // The meta line uses metaColor, while the title and client lines share bodyColor.
            BasicText(
                text = session.metaLabel,
                style = typography.settingsMeta.copy(color = colors.metaColor),
            )
        }

        // isLoading stays false, so progress shows only through the changed label and disabled
        // state. The empty PaddingValues removes the button's inner padding.
        ThulurButton(
            onClick = onTerminateClick,
            text = if (isTerminating) "Terminating..." else "Terminate",
            enabled = !isTerminating,
            role = ThulurColorRole.Error,
            isLoading = false,
            textStyle = typography.settingsAction,
            contentPadding = PaddingValues(),
            colors = colors.terminateButton,
        )
    }
}
