/*
 * A scroll result either passes to the parent or consumes a horizontal delta.
 */
package com.example.thulur.presentation.composables

sealed interface DesktopRowScrollDecision {
    data object PassToParent : DesktopRowScrollDecision
    data class Consume(val horizontalDelta: Float) : DesktopRowScrollDecision
}
