package com.example.thulur.presentation.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.example.thulur.presentation.theme.ThulurButtonStateSemanticColors
import com.example.thulur.presentation.theme.ThulurColorRole

enum class ThulurButtonContentDirection {
    Horizontal,
    Vertical,
}

// SKELETON: signature settled; body to be written (section D).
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
}
