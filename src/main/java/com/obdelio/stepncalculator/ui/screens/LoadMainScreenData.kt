/*
 * Fetches level-up, mint and price data through the shared Retrofit instance and publishes them
 * into Compose states owned by the caller. Success is signalled through a callback, and failures
 * are logged and reported to Crashlytics instead of thrown.
 */
package com.obdelio.stepncalculator.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpGetRequest
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintGetRequest
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataGetRequest
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal suspend fun loadMainScreenData(
    changeInfo: (Boolean) -> Unit,
    priceData: MutableState<List<PriceDataItem>>,
    levelUpList: MutableState<List<LevelUpModel>>,
    mintList: MutableState<List<MintModel>>
) {
    try{
        // The three requests run one after another in this coroutine, and if any of them throws,
        // none of the states below is written.
        val levelUpResponse = App.instance.retrofitStepnDefault.create(LevelUpGetRequest::class.java).levelUpGet()
        val mintResponse = App.instance.retrofitStepnDefault.create(MintGetRequest::class.java).mintGet()
        val priceDataResponse = App.instance.retrofitStepnDefault.create(PriceDataGetRequest::class.java).priceDataGet()
        priceData.value = priceDataResponse.priceData
        levelUpList.value = levelUpResponse.levelUp.toList()
        mintList.value = mintResponse.mint.toList()
        // This runs only after every state has been assigned, so the callback never sees partly
        // updated data.
        changeInfo(true)
    } catch (ex: Exception){
        Log.e("firebaseApiEx", ex.toString(), ex)
        FirebaseCrashlytics.getInstance().recordException(ex)
    }
}
