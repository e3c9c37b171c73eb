package com.example.thulur.presentation.dailyfeed

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

// The feed reaches back six days before today, seven days in all.
internal fun oldestAvailableDay(today: LocalDate): LocalDate = today.minus(6, DateTimeUnit.DAY)

/**
 * Strict comparison: on the oldest day itself, back navigation is off.
 */
internal fun canNavigateBack(
    selectedDay: LocalDate,
    today: LocalDate,
): Boolean = selectedDay > oldestAvailableDay(today)

/**
 * A null first-seen, or one on or after selectedDay, hides the button.
 */
internal fun shouldShowMoreArticlesButton(
    selectedDay: LocalDate,
    threadFirstSeen: LocalDate?,
): Boolean = threadFirstSeen != null && threadFirstSeen < selectedDay
