/*
 * Starts the app with the stored onboarding flag off, then on, checks which route the window shows
 * by what is on it, and saves a screenshot of each.
 */
package com.dornetor.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun firstRunShowsOnboarding() {
        val activity = startApp(onboardingDone = false).get()
        // A VideoView anywhere on screen is what routeShown reads as the first onboarding page.
        assertEquals("onboarding1", routeShown(activity))
        screenshot(activity, "first-run")
    }

    @Test
    fun storedOnboardingShowsMainScreen() {
        val activity = startApp(onboardingDone = true).get()
        assertEquals("main", routeShown(activity))
        screenshot(activity, "main")
    }
}
