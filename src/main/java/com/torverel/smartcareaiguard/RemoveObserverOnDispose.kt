/*
 * Wraps removal of a lifecycle observer as a Compose dispose result, so leaving composition
 * detaches the observer from the owner's lifecycle.
 */
package com.torverel.smartcareaiguard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RemoveObserverOnDispose(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.lifecycle.removeObserver(observer)
    }
}
