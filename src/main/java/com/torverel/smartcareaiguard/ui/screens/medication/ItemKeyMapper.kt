package com.torverel.smartcareaiguard.ui.screens.medication

class ItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * Looks up the item at position i and keys it; throws if i is out of range.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
