/*
 * Tests DesktopScrollCoordinator, which decides whether a wheel event scrolls a horizontal row or
 * passes to the page. The clock is injected through nowMillis, so tests step the 300 ms
 * page-scroll grace window by hand. decide converts wheel units to pixels at 50 per unit. It
 * passes to the page when the row cannot move that way or when the page scrolled too recently.
 */
package com.example.thulur.presentation.composables

import kotlin.test.Test
import kotlin.test.assertEquals

class DesktopScrollCoordinatorTest {
    private var now = 1_000L
    private val coordinator = DesktopScrollCoordinator(pageScrollGraceMillis = 300, nowMillis = { now })

    private fun decide(wheelX: Float = 0f, wheelY: Float = 0f, back: Boolean = true, forward: Boolean = true) =
        coordinator.decide(wheelX, wheelY, back, forward, pixelsPerWheelUnit = 50f)

    @Test
    fun `the wheel moves a row that can scroll that way, horizontal wheel taking x`() {
        assertEquals(DesktopRowScrollDecision.Consume(100f), decide(wheelY = 2f))
        assertEquals(DesktopRowScrollDecision.Consume(-50f), decide(wheelY = -1f))
        // Here the horizontal wheel value takes precedence: x of -3 gives -3 × 50 = -150, and the
        // 0.5 on y is ignored.
        assertEquals(DesktopRowScrollDecision.Consume(-150f), decide(wheelX = -3f, wheelY = 0.5f))
    }

    @Test
    fun `a row at its end in the wheel's direction passes to the page`() {
        assertEquals(DesktopRowScrollDecision.PassToParent, decide(wheelY = 1f, forward = false))
        now += 1_000
        // Each pass counts as a page scroll, so the clock first moves 1000 ms beyond the window
        // before the next check.
        assertEquals(DesktopRowScrollDecision.PassToParent, decide(wheelY = -1f, back = false))
        now += 1_000
        // forward = false does not block a backward wheel, so -1 unit scrolls back by 50.
        assertEquals(DesktopRowScrollDecision.Consume(-50f), decide(wheelY = -1f, forward = false))
    }

    @Test
    fun `rows pass while the page was scrolled moments ago`() {
        coordinator.onPageScroll()
        now += 299
        assertEquals(DesktopRowScrollDecision.PassToParent, decide(wheelY = 1f))
        // That pass scrolled the page again, so the window starts anew.
        now += 299
        assertEquals(DesktopRowScrollDecision.PassToParent, decide(wheelY = 1f))
        // 300 ms after the last pass the row takes the wheel again, so the window stays open only
        // for less than 300 ms.
        now += 300
        assertEquals(DesktopRowScrollDecision.Consume(50f), decide(wheelY = 1f))
    }
}
