package com.jalneno.app

import android.app.Application

/**
 * The application; the utilities take their context from [instance].
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
    }
}
