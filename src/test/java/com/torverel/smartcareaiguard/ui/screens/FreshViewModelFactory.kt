package com.torverel.smartcareaiguard.ui.screens

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource

/**
 * Lifecycle keeps one AndroidViewModelFactory in a static field, holding the Application it was
 * first made with; under Robolectric every later test's MainViewModel would get that earlier
 * test's Application (and its preferences and database). Forgotten before and after each test.
 */
object FreshViewModelFactory : ExternalResource() {
    private fun forget() = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)

    override fun before() = forget()
    override fun after() = forget()
}
