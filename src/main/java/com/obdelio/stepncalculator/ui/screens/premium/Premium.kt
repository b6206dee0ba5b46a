/*
 * Builds the premium purchase screen from a BillingViewModel. It waits for the billing connection,
 * collects the products for sale and the current subscription and product purchases, and turns
 * them into display prices and a premium-active flag. When no purchase exists, it shows a
 * scrollable page with a discounted one-time purchase, a yearly subscription, legal links and
 * payment info, and each purchase button calls viewModel.buy with the current Activity. When any
 * purchase exists, it shows only the header and, for a subscription, the date it ends. The private
 * composables below only lay out what Premium passes to them, and all state lives in Premium.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.theme.ColorDescSubs
import com.obdelio.stepncalculator.ui.theme.customBlue
import com.obdelio.stepncalculator.ui.theme.GradientColorOrange
import com.obdelio.stepncalculator.ui.theme.GradientColorRed
import com.obdelio.stepncalculator.ui.theme.PremiumBg
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale

/**
 * Entry screen for premium. The close and navigate callbacks are only forwarded to the top bar and
 * the legal links, and the view model supplies all billing data and performs the purchase.
 */
@Composable
fun Premium(
    close: () -> Unit,
    navigateToTermOfUse: () -> Unit,
    navigateToPrivacyPolicy: () -> Unit,
    viewModel: BillingViewModel
) {
    // observeAsState starts with the LiveData's current value, which can be null; only an explicit
    // false hides the screen, so a null value still shows it with the initial data.
    val billingConnectionState = viewModel.billingConnectionState.observeAsState()

    // Nothing is shown while billing is disconnected
    if (billingConnectionState.value == false) return

    // buy needs the Activity that shows the app.
    val activity = LocalActivity.current

    // Until the flows emit, an empty MainState and empty purchase lists are used, so every price
    // starts at the zero fallback and premium reads as inactive.
    val productsForSale by viewModel.productsForSaleFlows.collectAsState(MainState())
    val currentSubscribePurchases by viewModel.currentSubscribePurchasesFlow.collectAsState(listOf())
    val currentProductPurchases by viewModel.currentProductPurchasesFlow.collectAsState(listOf())

    // Changed only by the effect below, which runs after a composition, not during it.
    var premiumIsActive by remember { mutableStateOf(false) }

    // Keyed on both purchase lists, so it reruns whenever either changes; the Unit key never
    // changes and adds nothing. Example: an empty subscription list and one product purchase give
    // true.
    LaunchedEffect(currentSubscribePurchases, currentProductPurchases, Unit) {
        premiumIsActive = currentSubscribePurchases.isNotEmpty() || currentProductPurchases.isNotEmpty()
    }

    // Built anew on every recomposition. It only formats the zero fallback used when a price is
    // absent, in the default locale's currency with at most two decimals.
    val currencyFormat = NumberFormat.getCurrencyInstance()
    currencyFormat.maximumFractionDigits = 2
    currencyFormat.currency = Currency.getInstance(Locale.getDefault())

    // These states are remembered but overwritten during each composition below; when the matching
    // details are null, the let block is skipped and the last value stays.
    var subscribePrice by remember { mutableStateOf(currencyFormat.format(0L)) }
    var productPrice by remember { mutableStateOf(currencyFormat.format(0L)) }
    var productDiscountPrice by remember { mutableStateOf(currencyFormat.format(0L)) }
    var purchaseTime by remember { mutableStateOf(0L) }

    // Reads the first subscription offer and its first pricing phase; a null anywhere along that
    // chain falls back to the formatted zero.
    productsForSale.basicSubscribeDetails?.let {
        subscribePrice = it.subscriptionOfferDetails?.first()?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
            ?: currencyFormat.format(0L)
    }

    // Only the first subscription purchase counts. A value of 0 means no subscription, and
    // Description then hides the end date.
    purchaseTime = currentSubscribePurchases.firstOrNull()?.purchaseTime ?: 0L

    // The discounted price is the one the card offers and the one buy charges for; the regular
    // price from basicProductDetails below is only shown crossed out.
    productsForSale.basicDiscountProductDetails?.let {
        productDiscountPrice = it.oneTimePurchaseOfferDetails?.formattedPrice
            ?: currencyFormat.format(0L)
    }

    productsForSale.basicProductDetails?.let {
        productPrice = it.oneTimePurchaseOfferDetails?.formattedPrice
            ?: currencyFormat.format(0L)
    }

    // navigationBarsWithImePadding keeps the content above the system navigation bar and the
    // on-screen keyboard.
    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        TopAppBar(
            close = close
        )

        // With premium active, only the short header is shown, so scrolling is dropped and the
        // column fills the screen; otherwise the purchase options may be taller than the screen
        // and need to scroll.
        Column(
            modifier = if (premiumIsActive) {
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
            } else {
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
            }
        ) {

            // fillMaxSize in the active case lets Description center its content in all the
            // remaining space.
            Description(
                purchaseTime = purchaseTime,
                premiumIsActive = premiumIsActive,
                modifier = if (premiumIsActive) Modifier.fillMaxSize() else Modifier.fillMaxWidth()
            )


            if (!premiumIsActive) {
                Spacer(modifier = Modifier.height(50.dp))

                // Buys the discounted product, not basicProductDetails, and passes the current
                // product purchases along; a tap does nothing while the details have not loaded.
                val purchase: () -> Unit = {
                    productsForSale.basicDiscountProductDetails?.let {
                        viewModel.buy(it, currentProductPurchases, activity, PurchaseType.Product)
                    }
                }
                OneTimePurchase(
                    purchase = purchase,
                    productPrice = productPrice, productDiscountPrice = productDiscountPrice
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Same pattern for the subscription: a tap before the subscription details arrive
                // is ignored.
                val subscribe: () -> Unit = {
                    productsForSale.basicSubscribeDetails?.let {
                        viewModel.buy(it, currentSubscribePurchases, activity, PurchaseType.Subscribe)
                    }
                }
                YearSubscription(subscribe = subscribe, subscribePrice = subscribePrice)

                Spacer(modifier = Modifier.height(48.dp))

                // align is available here because this call sits inside a Column scope.
                PrivacyPolicyAndTermOfUse(
                    navigateToTermOfUse = navigateToTermOfUse,
                    navigateToPrivacyPolicy = navigateToPrivacyPolicy,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.height(16.dp))

                PayInfo(modifier = Modifier.align(Alignment.CenterHorizontally))
            }
        }
    }
}

/**
 * Private overload that takes only close. The call inside resolves to the Material TopAppBar,
 * because its named arguments do not match this signature. Zero elevation and a white background
 * make the bar blend with the page.
 */
@Composable
private fun TopAppBar(
    close: () -> Unit,
) = TopAppBar(
    modifier = Modifier
        .fillMaxWidth()
        .statusBarsPadding(),
    backgroundColor = Color.White,
    elevation = 0.dp
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The only element of the bar, pinned to the start edge.
        IconButton(
            onClick = close,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null
            )
        }
    }
}

/**
 * Shows the premium icon and title. Beneath them it shows the no-ads text when inactive, the
 * subscription end date when active with a purchase time, and nothing more when active without
 * one, for example with only a one-time product.
 */
@Composable
private fun Description(
    purchaseTime: Long,
    premiumIsActive: Boolean,
    modifier: Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Centering only has an effect when the parent Box fills the whole size, which Premium
        // gives it in the active case.
        Column(
            modifier = if (premiumIsActive) {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
            } else {
                Modifier
                    .fillMaxWidth()
            }
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // content color.
            Icon(
                painter = painterResource(id = R.drawable.ic_premium),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(id = R.string.PremiumVersion),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black,
                fontSize = 23.sp,
                fontWeight = FontWeight(600),
                lineHeight = 33.sp
            )

            if (!premiumIsActive) {
                Spacer(modifier = Modifier.height(7.dp))

                Text(
                    text = stringResource(id = R.string.WithoutAnyADS),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.Black.copy(alpha = 0.54f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp
                )
            } else if (premiumIsActive && purchaseTime != 0L) {
                Spacer(modifier = Modifier.height(21.dp))

                DescriptionSubscribe(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    purchaseTime = purchaseTime
                )
            }
        }
    }
}

/**
 * The 180dp Box holds a 155dp card at its bottom, leaving 25dp above the card where the sale badge
 * sticks out.
 */
@Composable
private fun OneTimePurchase(
    purchase: () -> Unit, productPrice: String, productDiscountPrice: String,
) = Box(
    modifier = Modifier
        .height(180.dp)
        .fillMaxWidth(),
    contentAlignment = Alignment.TopStart
) {
    // zIndex 1 draws the badge above the card that follows it in the Box, which would otherwise
    // cover the badge.
    Icon(
        painter = painterResource(id = R.drawable.ic_sale),
        contentDescription = null,
        modifier = Modifier
            .zIndex(1f)
            .align(Alignment.TopCenter),
        tint = Color.Unspecified
    )

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(155.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(PremiumBg)
            .align(Alignment.BottomCenter)
    ) {
        Spacer(modifier = Modifier.height(33.dp))

        Text(
            text = stringResource(id = R.string.SavePrecent),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight(400),
            lineHeight = 25.sp
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The whole gradient strip is the buy button. Offsets at infinity stretch the gradient
        // from the bottom-left corner to the top-right corner, whatever size the strip has.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            GradientColorRed,
                            GradientColorOrange
                        ),
                        start = Offset(0.0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0.0f)
                    )
                )
                .clickable { purchase() }
        ) {
            // Both prices arrive as already formatted strings; this line shows the discounted
            // price, a slash and the localized one-time-purchase label.
            Text(
                text = "$productDiscountPrice / ${stringResource(id = R.string.OneTimePurchase)}",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                lineHeight = 25.sp
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The regular price is struck through so it reads as the price before the discount.
            Text(
                text = productPrice,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
                style = TextStyle(
                    textDecoration = TextDecoration.LineThrough
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Outlined button whose whole area calls subscribe; clip comes before clickable so the touch
 * ripple stays inside the rounded corners.
 */
@Composable
private fun YearSubscription(
    subscribe: () -> Unit, subscribePrice: String
) = Box(
    modifier = Modifier
        .padding(horizontal = 32.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(14))
        .border(
            width = 1.dp,
            color = customBlue,
            shape = RoundedCornerShape(14.dp)
        )
        .clickable(onClick = subscribe),
    contentAlignment = Alignment.TopStart
) {
    Text(
        text = "${stringResource(id = R.string.OneYearSubscriptionFor)} $subscribePrice",
        modifier = Modifier
            .padding(vertical = 17.dp)
            .align(Alignment.Center),
        color = Color.Black,
        fontSize = 17.sp,
        fontWeight = FontWeight(400),
        lineHeight = 20.sp
    )
}

/**
 * Two tappable legal links on either side of an icon. Each link is aligned to the row's bottom so
 * its small text sits level with the icon's lower edge.
 */
@Composable
private fun PrivacyPolicyAndTermOfUse(modifier: Modifier, navigateToTermOfUse: () -> Unit, navigateToPrivacyPolicy: () -> Unit) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
    ) {
        Box(
            modifier = Modifier
                .clickable(onClick = navigateToPrivacyPolicy)
                .align(Alignment.Bottom),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.PrivacyPolicy),
                color = customBlue,
                fontSize = 10.sp,
                fontWeight = FontWeight(400),
                lineHeight = 14.sp
            )
        }

        Spacer(modifier = Modifier.width(24.dp))

        Icon(
            painter = painterResource(id = R.drawable.people),
            contentDescription = null,
            modifier = Modifier
                .height(30.dp)
                .width(28.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(24.dp))

        Box(
            modifier = Modifier
                .clickable(onClick = navigateToTermOfUse)
                .align(Alignment.Bottom),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.TermOfUse),
                color = customBlue,
                fontSize = 10.sp,
                fontWeight = FontWeight(400),
                lineHeight = 14.sp
            )
        }
    }
}

/**
 * Payment terms text, centered within its horizontally padded width.
 */
@Composable
private fun PayInfo(modifier: Modifier) {
    Text(
        text = stringResource(id = R.string.PurchaseInfo),
        modifier = modifier.padding(horizontal = 43.dp),
        color = Color.Black.copy(alpha = 0.6f),
        fontSize = 10.sp,
        fontWeight = FontWeight(400),
        lineHeight = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * The formatter is remembered so the pattern is parsed once while this composable stays in the
 * composition. It yields a two-digit day and month and a four-digit year separated by dots.
 */
@Composable
private fun DescriptionSubscribe(modifier: Modifier, purchaseTime: Long) {
    val formatter = remember {
        DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }

    // The subscription runs for one year from the purchase
    val endDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(purchaseTime), ZoneId.systemDefault())
        .plusYears(
            1
        )

    // The end date follows java.time rules: it uses the device's time zone, and plusYears clamps
    // to the last valid day, so a purchase on 29 February ends on 28 February of the next year.
    val endDateTimeStr = endDateTime.format(formatter)

    // Joins SubsDesc, a space, the date and then SubsDescNext with no space in between, so any
    // spacing or punctuation after the date must come from the SubsDescNext string.
    Text(
        text = "${stringResource(id = R.string.SubsDesc)} $endDateTimeStr${stringResource(id = R.string.SubsDescNext)}",
        modifier = modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth(),
        color = ColorDescSubs,
        fontSize = 15.sp,
        fontWeight = FontWeight(400),
        lineHeight = 22.sp,
        textAlign = TextAlign.Center
    )
}
