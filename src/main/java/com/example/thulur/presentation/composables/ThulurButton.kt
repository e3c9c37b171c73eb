/*
 * The app's general button, built from one colour set and one interaction source. The colour set
 * comes from the caller or is derived from a colour role's shade scale. Hover and press, collected
 * from the source, choose the container colour. The content colour reaches the text, the progress
 * indicator and, through both content colour locals, any icons. The same icon, text and end-icon
 * parts are either laid out in a row or stacked in the outer column.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.example.thulur.presentation.theme.ThulurButtonStateSemanticColors
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.filledButtonColors
import com.example.thulur.presentation.theme.rememberThulurShadeScale
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp
import androidx.compose.material3.LocalContentColor as Material3LocalContentColor

/**
 * Chooses whether the icon, text and end icon stand side by side in a Row or stack in the button's
 * Column.
 */
enum class ThulurButtonContentDirection {
    Horizontal,
    Vertical,
}

/**
 * The app's button: icon (a progress indicator while [isLoading]), text, [subText] and [endIcon]
 * laid out in [contentDirection]. Without [colors], the [role]'s filled colours; the container
 * follows the disabled, selected, pressed and hovered states in that order.
 */
@Composable
fun ThulurButton(
    onClick: () -> Unit,
    contentDescription: String? = null,
    text: String? = null,
    subText: String? = null,
    icon: (@Composable () -> Unit)? = null,
    endIcon: (@Composable () -> Unit)? = null,
    selected: Boolean = false,
    role: ThulurColorRole = ThulurColorRole.Primary,
    isLoading: Boolean = false,
    iconSize: Dp? = null,
    textStyle: TextStyle? = null,
    subTextStyle: TextStyle? = null,
    shape: Shape? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues? = null,
    itemSpacing: Dp? = null,
    contentDirection: ThulurButtonContentDirection = ThulurButtonContentDirection.Horizontal,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    colors: ThulurButtonStateSemanticColors? = null,
    interactionSource: MutableInteractionSource? = null,
    contentColor: Color? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fillMaxWidth: Boolean = false,
) {
    // A source from the caller lets it observe or drive hover and press from outside; otherwise a
    // source is remembered for as long as this button stays in composition.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    val pressed by source.collectIsPressedAsState()
    // Explicit colours win; the role's shade scale is used only when no colours are given.
    val c = colors ?: rememberThulurShadeScale(role).filledButtonColors(ThulurTheme.colors.slate)
    val container = when {
        !enabled -> c.disabledContainerColor
        selected -> c.selectedContainerColor
        pressed -> c.pressedContainerColor
        hovered -> c.hoveredContainerColor
        else -> c.containerColor
    }
    // Hover and press never change the content colour; only disabled and selected do. An explicit
    // contentColor overrides every state, disabled included.
    val content = contentColor ?: when {
        !enabled -> c.disabledContentColor
        selected -> c.selectedContentColor
        else -> c.contentColor
    }
    val buttonShape = shape ?: thulurDefaultShape()
    val spacing = itemSpacing ?: thulurDp(8)
    // The content colour is copied into the text style, so any colour in a caller's textStyle is
    // always replaced.
    val style = (textStyle ?: ThulurTheme.semanticTypography.buttonLabel).copy(color = content)
    // Wraps an icon in a centred box, fixed to iconSize when one is given and otherwise sized by
    // the icon itself.
    val iconSlot = @Composable { slot: @Composable () -> Unit ->
        Box(if (iconSize != null) Modifier.size(iconSize) else Modifier, contentAlignment = Alignment.Center) { slot() }
    }
    val parts = @Composable {
        when {
            // Loading replaces the start icon, not the text. The indicator defaults to
            // thulurDp(18) with a thulurDp(2) stroke, drawn in the content colour.
            isLoading -> CircularProgressIndicator(Modifier.size(iconSize ?: thulurDp(18)), content, thulurDp(2))
            icon != null -> iconSlot(icon)
        }
        // The text column appears only when there is a text or subText, so an icon-only button has
        // no empty column.
        if (text != null || subText != null) {
            Column(horizontalAlignment = horizontalAlignment) {
                text?.let { BasicText(it, style = style) }
                // subText falls back to the main style, again recoloured with the content colour.
                subText?.let { BasicText(it, style = (subTextStyle ?: style).copy(color = content)) }
            }
        }
        endIcon?.let { iconSlot(it) }
    }
    // Both the Material and the Material3 content colour locals are set, so icons from either
    // library take the button's content colour.
    CompositionLocalProvider(LocalContentColor provides content, Material3LocalContentColor provides content) {
        // Clip and background come before clickable and padding, so the whole shaped area, padding
        // included, takes clicks; enabled = false makes a disabled button ignore them. Without
        // contentPadding, the padding is 16 horizontal and 8 vertical.
        Column(
            modifier = modifier
                .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                .clip(buttonShape)
                .background(container, buttonShape)
                .then(if (border != null) Modifier.border(border, buttonShape) else Modifier)
                .clickable(source, indication = null, enabled = enabled, role = Role.Button, onClick = onClick)
                .semantics { if (contentDescription != null) this.contentDescription = contentDescription }
                .padding(contentPadding ?: PaddingValues(horizontal = thulurDp(16), vertical = thulurDp(8))),
            verticalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterVertically),
            horizontalAlignment = horizontalAlignment,
        ) {
            // Vertical puts the parts straight into this Column, which already spaces them by
            // spacing and centres them. Horizontal nests a Row with the same spacing.
            if (contentDirection == ThulurButtonContentDirection.Vertical) {
                parts()
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.CenterVertically) { parts() }
            }
        }
    }
}
