/*
 * Asks the feed to scroll to a thread. The id separates repeated requests.
 */
package com.example.thulur.presentation.dailyfeed

data class FeedFocusRequest(
    val requestId: Long,
    val threadId: String,
)
