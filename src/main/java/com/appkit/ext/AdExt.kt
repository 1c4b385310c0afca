package com.appkit.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ad.sdk.AdSdk
import kotlin.random.Random

/**
 * The ad helpers. Each asks the ad SDK for an ad; the interstitial, reward and full-screen helpers
 * run [callback] once the ad is over or when there is none. A native ad goes into [container];
 * without one the container is left empty.
 */
fun loadNative(activity: Activity, container: ViewGroup?, type: Int = 0) {
    AdSdk.load(activity, "native") { shown -> if (!shown) container?.removeAllViews() }
}

fun Activity.loadNative(container: ViewGroup?) = loadNative(this, container)

@JvmName("loadInterFor")
fun loadInter(activity: Activity, callback: () -> Unit) = AdSdk.load(activity, "inter") { callback() }

fun Activity.loadInter(callback: () -> Unit) = loadInter(this, callback)

fun loadReward(activity: Activity, callback: () -> Unit) = AdSdk.load(activity, "reward") { callback() }

fun loadDefaultReward(activity: Activity, callback: () -> Unit) = loadReward(activity, callback)

fun loadFull(activity: Activity, callback: () -> Unit) = AdSdk.load(activity, "full") { callback() }

/** A random number from [min] to [max], both included. */
fun getRandom(min: Int, max: Int): Int = Random.nextInt(min, max + 1)

fun View.click(action: (View) -> Unit) = setOnClickListener(action)

@JvmName("clickView")
fun click(view: View, action: (View) -> Unit) = view.click(action)
