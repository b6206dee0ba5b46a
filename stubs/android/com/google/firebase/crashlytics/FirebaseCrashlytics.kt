/*
 * Stand-in for Firebase Crashlytics, whose package does not resolve from Maven Central here: it
 * logs each recorded exception and keeps it in memory instead of sending it.
 */
package com.google.firebase.crashlytics

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {
    /**
     * A stub-only list; real Crashlytics exposes no recorded exceptions.
     */
    val recorded = CopyOnWriteArrayList<Throwable>()

    fun recordException(throwable: Throwable) {
        Log.w("Crashlytics", "recorded: $throwable")
        recorded += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
