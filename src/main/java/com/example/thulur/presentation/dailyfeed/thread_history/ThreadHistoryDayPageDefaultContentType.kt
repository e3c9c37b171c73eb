/*
 * Gives every list item the same null content type, ignoring the item.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

internal object ThreadHistoryDayPageDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
