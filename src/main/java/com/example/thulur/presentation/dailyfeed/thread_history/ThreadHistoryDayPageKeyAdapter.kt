package com.example.thulur.presentation.dailyfeed.thread_history

// Maps a list index to the key of the item at that index.
internal class ThreadHistoryDayPageKeyAdapter(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Keys must be unique per item, since lazy lists reject duplicate keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
