package com.torverel.smartcareaiguard.ui.screens.medication

class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Same position lookup as the key mapper, but the content type may be null.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
