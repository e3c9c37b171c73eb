package com.example.thulur.presentation.dailyfeed.thread_history

// Maps a list index to the content type of the item at that index.
internal class ThreadHistoryDayPageContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must stay within items, since it reads the list directly.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
