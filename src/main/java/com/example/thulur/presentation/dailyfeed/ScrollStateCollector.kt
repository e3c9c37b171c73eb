/*
 * Forwards each emitted pair to a callback, passing its first value as the index and its second as
 * the offset.
 */
package com.example.thulur.presentation.dailyfeed

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollStateCollector(
    private val onScrollStateChange: (Int, Int) -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (index, offset) = value
        onScrollStateChange(index, offset)
    }
}
