/*
 * Routes mouse-wheel events between rows that scroll sideways and the vertical page list that
 * holds them. Rows call decide with each wheel event before the page sees it, and the page reports
 * its own scrolls through onPageScroll. Both write the same timestamp, so one pass recorded
 * anywhere makes every row pass until the grace period ends.
 */
package com.example.thulur.presentation.composables

import kotlin.math.abs

/**
 * One per feed screen, shared by all its thread rows: decides with [DesktopRowScrollDecision]
 * whether a mouse-wheel event over a row moves the row or passes to the page's vertical list.
 * While the page has scrolled within the last [pageScrollGraceMillis], rows pass too, so a page
 * scroll is not captured by a row that slides under the pointer.
 */
class DesktopScrollCoordinator(
    private val pageScrollGraceMillis: Long = 300,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    /**
     * Null until the first page scroll, so before that pageScrolling is false.
     */
    private var lastPageScrollMillis: Long? = null

    /** Records that a wheel event went to the page. */
    fun onPageScroll() {
        lastPageScrollMillis = nowMillis()
    }

    /**
     * [wheelX] and [wheelY] are the event's wheel deltas; the larger one (x for a horizontal or
     * shifted wheel) times [pixelsPerWheelUnit] is the row's move, positive towards its end.
     */
    fun decide(
        wheelX: Float,
        wheelY: Float,
        canScrollBackward: Boolean,
        canScrollForward: Boolean,
        pixelsPerWheelUnit: Float,
    ): DesktopRowScrollDecision {
        val delta = (if (abs(wheelX) > abs(wheelY)) wheelX else wheelY) * pixelsPerWheelUnit
        // With the default of 300 ms, a page scroll at 1000 ms makes an event at 1250 ms pass to
        // the page and lets an event at 1300 ms reach the row.
        val pageScrolling = lastPageScrollMillis?.let { nowMillis() - it < pageScrollGraceMillis } == true
        // A zero delta counts as unable to move, so it passes to the page.
        val rowCanMove = if (delta > 0) canScrollForward else delta < 0 && canScrollBackward
        if (pageScrolling || !rowCanMove) {
            // Passing also restarts the grace period, so a steady wheel gesture that reached a
            // row's end keeps going to the page.
            onPageScroll()
            return DesktopRowScrollDecision.PassToParent
        }
        return DesktopRowScrollDecision.Consume(delta)
    }
}
