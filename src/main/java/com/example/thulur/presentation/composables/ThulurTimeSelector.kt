/*
 * A time picker made of an hour stepper and a minute stepper, separated by a colon. The selected
 * time lives in local state seeded from the initial values. Every arrow button sets both fields
 * through one change lambda, which also reports the pair to the caller.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * An HH:MM time with up and down steps: hours wrap over 0-23, minutes step by 5 and wrap over
 * 0-59. Each step reports the new time through [onTimeChanged].
 */
@Composable
fun ThulurTimeSelector(
    initialHour: Int,
    initialMinute: Int,
    onTimeChanged: (Int, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the initial value, so a new initialHour from the caller resets the local hour,
    // while an unchanged one keeps the user's steps.
    var hour by remember(initialHour) { mutableIntStateOf(initialHour) }
    var minute by remember(initialMinute) { mutableIntStateOf(initialMinute) }
    // Local state is set before the report, so the digits update even if the caller never passes
    // the new time back.
    val change = { h: Int, m: Int ->
        hour = h
        minute = m
        onTimeChanged(h, m)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(thulurDp(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Adding 23 and taking the remainder mod 24 steps back without going negative: hour 0 goes
        // to 23 and hour 5 goes to 4.
        TimeStepper(hour, "hour", { change((hour + 1) % 24, minute) }, { change((hour + 23) % 24, minute) })
        TimeDigits(":")
        // Minutes move by 5 and wrap: 55 up gives 0, and 0 down gives (0 + 55) % 60 = 55. A minute
        // off the 5-minute grid stays off it, so 7 steps to 12 or 2.
        TimeStepper(minute, "minutes", { change(hour, (minute + 5) % 60) }, { change(hour, (minute + 55) % 60) })
    }
}

@Composable
private fun TimeStepper(value: Int, unit: String, onUp: () -> Unit, onDown: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        TimeStepButton(Icons.Outlined.KeyboardArrowUp, "Later $unit", onUp)
        // Pads to two digits, so 5 shows as 05.
        TimeDigits(value.toString().padStart(2, '0'))
        TimeStepButton(Icons.Outlined.KeyboardArrowDown, "Earlier $unit", onDown)
    }
}

@Composable
private fun TimeStepButton(image: ImageVector, description: String, onClick: () -> Unit) {
    ThulurButton(
        onClick = onClick,
        contentDescription = description,
        icon = { Icon(image, null) },
        contentPadding = PaddingValues(thulurDp(4)),
        colors = ThulurTheme.semanticColors.secondaryButton,
    )
}

@Composable
private fun TimeDigits(text: String) {
    BasicText(text, style = ThulurTheme.semanticTypography.sectionTitle.copy(color = ThulurTheme.semanticColors.onBackground))
}
