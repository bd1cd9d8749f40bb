package com.selterex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: boots the app from SportsApp and SplashActivity against the stand-in server, prints the
 * texts that the main screen shows and writes a screenshot of it to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp")
class StartApp {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    @Test
    fun start() {
        val main = AppStart.launch()
        val decor = main.window.decorView
        AppStart.waitFor(10) { false }
        println("---- main screen ----")
        AppStart.texts(decor).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: target/screenshot.png ----")
    }
}
