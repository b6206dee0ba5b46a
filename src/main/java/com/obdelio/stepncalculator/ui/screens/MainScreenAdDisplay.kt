/*
 * Resets the caller's ad counter, then shows an Appodeal interstitial on the given activity.
 */
package com.obdelio.stepncalculator.ui.screens

import android.app.Activity
import android.util.Log
import com.appodeal.ads.Appodeal
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal suspend fun showAd(adCountChange: (Int) -> Unit, activity: Activity) {
    // The counter is zeroed before showing, so it resets even when showing throws.
    adCountChange(0)
    try {
        Appodeal.show(activity, Appodeal.INTERSTITIAL)
    } catch (e: Exception) {
        // Failures are logged and reported to Crashlytics, then swallowed.
        Log.e("restApiEx", e.toString(), e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
