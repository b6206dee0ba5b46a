/*
 * Builds the process-wide clients once in onCreate and exposes the Application through instance,
 * so code without a Context, such as getList, reaches the Retrofit clients as App.instance. The
 * lateinit fields throw if they are read before onCreate has run. One Moshi instance serves every
 * Retrofit converter and both live feeds, and one coroutine scope backs the DataStore and both
 * feeds.
 */
package com.obdelio.stepncalculator

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.appodeal.ads.Appodeal
import com.obdelio.stepncalculator.dataStore.MultiChainDataStore
import com.obdelio.stepncalculator.webSocket.GstWebSocket
import com.obdelio.stepncalculator.webSocket.Market
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Creates the app's network clients, the chain setting and the live price feeds once per process.
 * Every address is a setting: a system property "stepncalculator.url.<name>" whose default is the
 * real service.
 */
class App : Application() {

    lateinit var retrofitStepnDefault: Retrofit
    lateinit var retrofitChain: Retrofit
    lateinit var retrofitChainGST: Retrofit
    lateinit var retrofitChainGSTBSC: Retrofit
    lateinit var multiChainDataStore: MultiChainDataStore
    lateinit var gstWebSocket: GstWebSocket
    lateinit var market: Market

    override fun onCreate() {
        super.onCreate()
        instance = this
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        fun retrofit(baseUrl: String) = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // The database URL comes from a string resource and gets a slash appended, because
        // Retrofit rejects a base URL that does not end in one; an override property has to end in
        // a slash for the same reason.
        retrofitStepnDefault = retrofit(setting("database", getString(R.string.firebase_database_url) + "/"))
        retrofitChain = retrofit(setting("huobi", "https://api.huobi.pro/"))
        retrofitChainGST = retrofit(setting("ftx", "https://ftx.com/api/"))
        retrofitChainGSTBSC = retrofit(setting("mexc", "https://www.mexc.com/"))

        // SupervisorJob stops one failing child from cancelling the rest of this shared scope, and
        // Dispatchers.IO suits their disk and socket work. Nothing in this class cancels the
        // scope, so it lasts as long as the process.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        multiChainDataStore = MultiChainDataStore(
            PreferenceDataStoreFactory.create(scope = scope) { preferencesDataStoreFile("multiChain") }
        )
        // One OkHttp client with the WebSockets plugin carries both feeds.
        val client = HttpClient(OkHttp) { install(WebSockets) }
        gstWebSocket = GstWebSocket(client, moshi, scope, setting("ftxWebSocket", "wss://ftx.com/ws/"))
        market = Market(client, moshi, scope, setting("huobiWebSocket", "wss://api.huobi.pro/ws"))

        Appodeal.initialize(this, System.getProperty("stepncalculator.appodealKey") ?: "", Appodeal.INTERSTITIAL or Appodeal.BANNER_VIEW)
    }

    private fun setting(name: String, default: String) = System.getProperty("stepncalculator.url.$name") ?: default

    companion object {
        lateinit var instance: App
            private set
    }
}
