/*
 * Builds the app's main area: a Scaffold with a bottom navigation bar and a centre docked button
 * around a NavHost that starts at the Market route. Premium status comes from the two purchase
 * flows of BillingViewModel and decides whether the navigation counter that drives showAd is
 * composed at all. Every loading block is guarded by isOnline. Level-up, mint and chain lists are
 * held in rememberSaveable MutableState objects that loaders write into and destinations read,
 * while price strings come from StateFlows on App.instance. All of this is handed to
 * MainScreenNavHostBuilder.
 */
package com.obdelio.stepncalculator.ui.screens

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGSTBSC
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.getCoinInfo
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem
import com.obdelio.stepncalculator.ui.screens.navigationBar.BottomNavigationBar
import com.obdelio.stepncalculator.ui.screens.premium.BillingViewModel
import kotlinx.coroutines.launch

/**
 * Most parameters are not used here and are forwarded unchanged to MainScreenNavHostBuilder; only
 * viewModel and moveToSwapCalculator are used directly.
 */
@Composable
fun MainScreen(
    moveToPremium: () -> Unit,
    moveToMultiChainSwitch: () -> Unit,
    moveToLevelSwitch: (Boolean, Int?, Int?) -> Unit,
    moveToCoinPriceLeftShoe: (Int?, Int?, MintChainType?) -> Unit,
    moveToCoinPriceRightShoe: (Int?, Int?, MintChainType?) -> Unit,
    moveToCoinPriceMint: (Int?, Int?, MintChainType?) -> Unit,
    moveToSwapCalculator: () -> Unit,
    moveToCoinInfo: (String?) -> Unit,

    currentValue: Int?,
    futureValue: Int?,

    localGstLeftShoe: Int?,
    localGmtLeftShoe: Int?,
    localGstRightShoe: Int?,
    localGmtRightShoe: Int?,

    localMintGst: Int?,
    localMintGmt: Int?,

    moveToLeftShoe: (String?) -> Unit,
    moveToRightShoe: (String?) -> Unit,

    leftShoeIcon: String?,
    rightShoeIcon: String?,
    viewModel: BillingViewModel,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current

    // Both flows start from an empty list, so until the first purchase emission premium counts as
    // inactive.
    val purchasesSubscribe = viewModel.currentSubscribePurchasesFlow.collectAsState(listOf())
    val purchasesProduct = viewModel.currentProductPurchasesFlow.collectAsState(listOf())
    // The initial value is computed once; the LaunchedEffect below keeps it in step afterwards.
    // For example, an empty subscription list plus one product purchase gives true.
    val (premiumIsActive, premiumIsActiveChange) = remember {
        mutableStateOf(!purchasesSubscribe.value.isNullOrEmpty() || !purchasesProduct.value.isNullOrEmpty())
    }

    // Restarts whenever either purchase list changes; the constant Unit key adds no restart
    // condition.
    LaunchedEffect(purchasesSubscribe.value, purchasesProduct.value, Unit) {
        premiumIsActiveChange(!purchasesSubscribe.value.isNullOrEmpty() || !purchasesProduct.value.isNullOrEmpty())
    }

    // Passed to loadMainScreenData as changeInfo; the load block below only enters composition
    // while this is false.
    val (info, changeInfo) = rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    val navController = rememberNavController()
    val navBackStackEntry = navController.currentBackStackEntryAsState().value

    // Walks the current destination and its parents, maps each through
    // MainScreenBottomNavigationItemSelector and keeps the first match; the result is null when
    // there is no back stack entry or nothing matches.
    val currentNavigationItem = navBackStackEntry?.destination?.hierarchy?.mapNotNull {
        MainScreenBottomNavigationItemSelector(it)
    }?.firstOrNull()

    // MutableState objects are passed down rather than values, so loaders write into the same
    // holders that the destinations read.
    val levelUpList = rememberSaveable { mutableStateOf(emptyList<LevelUpModel>()) }
    val mintList = rememberSaveable { mutableStateOf(emptyList<MintModel>()) }
    val priceData = rememberSaveable { mutableStateOf(emptyList<PriceDataItem>()) }

    // The work is launched in coroutineScope, not in the effect's own scope, so leaving this
    // branch does not cancel a load that has already started.
    if (!info && isOnline(context)) {
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                loadMainScreenData(
                    changeInfo = changeInfo,
                    priceData = priceData,
                    levelUpList = levelUpList,
                    mintList = mintList
                )
            }
        }
    }

    val solList = rememberSaveable { mutableStateOf(emptyList<ChainModel>()) }
    val gstList = rememberSaveable { mutableStateOf(emptyList<ClosePrice>()) }
    val bnbList = rememberSaveable { mutableStateOf(emptyList<ChainModel>()) }
    val usdcList = rememberSaveable { mutableStateOf(emptyList<ChainModel>()) }
    val gmtList = rememberSaveable { mutableStateOf(emptyList<ChainModel>()) }
    val gstBscList = rememberSaveable {
        mutableStateOf(
            emptyList<List<String>>()
        )
    }

    // Unlike the block above, this has no done-flag, so the chain lists are fetched again each
    // time MainScreen enters composition while online, for example after the activity is
    // recreated.
    if (isOnline(context)) {
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                loadChainLists(
                    solList = solList,
                    bnbList = bnbList,
                    gmtList = gmtList,
                    gstList = gstList,
                    usdcList = usdcList
                )
            }
        }
    }

    if (!premiumIsActive && isOnline(context)) {
        // A plain remember, so the count restarts at zero whenever this branch leaves composition,
        // such as when premium becomes active or the device goes offline.
        val (adCount, adCountChange) = remember { mutableStateOf(0) }

        // Every navigation counts; the ad is shown once the count reaches five
        LaunchedEffect(navController.currentBackStackEntryAsState().value) {
            // The first composition also counts. Landing on the start destination gives 1, and
            // four further navigations reach 5.
            adCountChange(adCount + 1)
        }

        // This matches exactly five. showAd receives the setter, so it can move the count away
        // from five and let the effect run again on a later cycle.
        if (adCount == 5) {
            LaunchedEffect(Unit) {
                coroutineScope.launch {
                    showAd(
                        adCountChange = adCountChange,
                        activity = activity
                    )
                }
            }
        }
    }

    // These are overwritten on each online composition. While offline, the collectors below are
    // not composed, so the last received strings remain.
    val gstPrice = remember { mutableStateOf("") }
    val gmtPrice = remember { mutableStateOf("") }
    val solPrice = remember { mutableStateOf("") }
    val bnbPrice = remember { mutableStateOf("") }
    val usdcPrice = remember { mutableStateOf("") }

    if (isOnline(context)) {
        // A null StateFlow value becomes an empty string, so destinations always receive a
        // non-null price.
        gstPrice.value = App.instance.gstWebSocket.gstStateFlow.collectAsState().value ?: ""
        solPrice.value = App.instance.market.solStateFlow.collectAsState().value ?: ""
        bnbPrice.value = App.instance.market.bnbStateFlow.collectAsState().value ?: ""
        usdcPrice.value = App.instance.market.usdcStateFlow.collectAsState().value ?: ""
        gmtPrice.value = App.instance.market.gmtStateFlow.collectAsState().value ?: ""
    }

    if (isOnline(context)) {
        // The service is created from the Retrofit instance App exposes for this endpoint.
        val gstBscRequest = App.instance.retrofitChainGSTBSC.create(ChainGetRequestGSTBSC::class.java)

        // This is null until the first emission. The flow is remembered, so a recomposition does
        // not start a new request.
        val volumes = remember { gstBscRequest.getCoinInfo() }.collectAsState(null)

        // Volumes are copied in only after solList has data. A null emission keeps the previous
        // list, so before the first response gstBscList stays empty.
        if (solList.value.isNotEmpty()) {
            gstBscList.value = volumes.value ?: gstBscList.value
        }
    }

    // The button is centred and docked into the bottom bar and leads to the swap calculator
    // through its callback.
    Scaffold(
        bottomBar = {
            BottomNavigationBar(
                activeItem = currentNavigationItem,
                navController = navController
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { moveToSwapCalculator() },
                content = { swapCalculatorButtonContent() })
                               },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true
    ) { paddingValues ->
        NavHost(
            navController = navController,
            startDestination = Screen.Market.route
        ) {
            // MainScreenNavHostBuilder returns a function that is applied to this NavGraphBuilder
            // to register the destinations. Prices are passed as current strings, and lists as
            // state holders.
            MainScreenNavHostBuilder(
                moveToPremium = moveToPremium,
                moveToCoinInfo = moveToCoinInfo,
                gstPrice = gstPrice.value,
                gmtPrice = gmtPrice.value,
                solPrice = solPrice.value,
                bnbPrice = bnbPrice.value,
                usdcPrice = usdcPrice.value,
                paddingValues = paddingValues,
                premiumIsActive = premiumIsActive,
                solList = solList,
                bnbList = bnbList,
                gmtList = gmtList,
                gstList = gstList,
                usdcList = usdcList,
                gstBscList = gstBscList,

                moveToMultiChainSwitch = moveToMultiChainSwitch,

                localGstLeftShoe = localGstLeftShoe,
                localGmtLeftShoe = localGmtLeftShoe,

                localGstRightShoe = localGstRightShoe,
                localGmtRightShoe = localGmtRightShoe,

                localMintGst = localMintGst,
                localMintGmt = localMintGmt,
                moveToCoinPriceLeftShoe = moveToCoinPriceLeftShoe,
                moveToCoinPriceRightShoe = moveToCoinPriceRightShoe,
                moveToCoinPriceMint = moveToCoinPriceMint,
                moveToLeftShoe = moveToLeftShoe,
                moveToRightShoe = moveToRightShoe,
                leftShoeIcon = leftShoeIcon,
                rightShoeIcon = rightShoeIcon,

                levelUpList = levelUpList,
                priceData = priceData,
                mintList = mintList,

                currentValue = currentValue,
                futureValue = futureValue,
                moveToLevelSwitch = moveToLevelSwitch
            )(this)
        }
    }
}

/**
 * Returns false when there is no active network. It is called on every composition by each guard
 * above, so a change in connectivity switches those blocks on or off at the next recomposition.
 */
fun isOnline(context: Context): Boolean {
    // The cast relies on the connectivity system service being a ConnectivityManager.
    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connMgr.activeNetworkInfo
    return (networkInfo != null && networkInfo.isConnectedOrConnecting)
}
