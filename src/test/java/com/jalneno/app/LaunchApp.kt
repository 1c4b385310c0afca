package com.jalneno.app

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric with the
 * replacement server running, and writes what the screen shows to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        println("replacement server at " + TestServer.server.baseUrl())
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = launcher.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(320), root.height.coerceAtLeast(480), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to target/app-start.png (" + root.width + "x" + root.height + ")")
    }
}
