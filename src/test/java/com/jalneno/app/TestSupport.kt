package com.jalneno.app

import android.os.Looper
import com.stub.server.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The replacement server, started once on a free port, with the app's service settings pointed at it. */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { server ->
            listOf("api.base.url.2", "api.base.url.3", "key.service.url")
                .forEach { System.setProperty(it, server.baseUrl()) }
        }
    }
}

/** Runs the paused main looper until [done] holds (network calls land on it from other threads). */
fun idleUntil(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    var tries = 0
    while (!done() && tries++ < 300) {
        looper.idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", done())
}
