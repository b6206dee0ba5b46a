/*
 * Stand-in for the Appodeal ad SDK, which is not served here: it records and logs what the app
 * asks it to show and shows nothing from a network.
 */
package com.appodeal.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object Appodeal {
    const val INTERSTITIAL = 3
    const val BANNER_VIEW = 64

    /** The ad types that the app asked to show, in order. */
    val shown = CopyOnWriteArrayList<Int>()
    var bannerViewId = 0
        private set

    fun initialize(context: Context, appKey: String, adTypes: Int) {
        Log.i("Appodeal", "stand-in initialised for ad types $adTypes")
    }

    fun setBannerViewId(id: Int) {
        bannerViewId = id
    }

    fun show(activity: Activity, adType: Int): Boolean {
        shown += adType
        Log.i("Appodeal", "asked to show ad type $adType; the stand-in has no ads")
        // Always false; the real SDK returns true when it shows an ad.
        return false
    }
}
