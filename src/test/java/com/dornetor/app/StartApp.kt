package com.dornetor.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -B -ntp -q test -Dtest=StartApp [-Donboarding=done]`. Starts
 * the app in Robolectric, writes target/screenshots/start.png and prints the route shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = startApp(System.getProperty("onboarding") == "done", 5).get()
        val file = screenshot(activity, "start")
        println("route shown: ${routeShown(activity)}; screenshot: $file")
    }
}
