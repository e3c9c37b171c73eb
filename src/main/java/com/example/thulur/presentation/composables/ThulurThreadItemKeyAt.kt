package com.example.thulur.presentation.composables

// Resolves the lazy list key of the item at the given index.
class ThulurThreadItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Keys must be unique across items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
