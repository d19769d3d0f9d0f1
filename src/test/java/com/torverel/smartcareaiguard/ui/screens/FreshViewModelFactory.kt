package com.torverel.smartcareaiguard.ui.screens

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource

/**
 * Runs before the activity rule. AndroidViewModelFactory keeps its first Application in a static,
 * so in a JVM that already ran a Robolectric test the activity's MainViewModel would be built on
 * that earlier test's Application (its database file, its preferences), and screen updates stop
 * arriving. Clearing the static makes the factory take this test's Application.
 */
class FreshViewModelFactory : ExternalResource() {
    override fun before() {
        val field = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        field.isAccessible = true
        field.set(null, null)
    }
}
