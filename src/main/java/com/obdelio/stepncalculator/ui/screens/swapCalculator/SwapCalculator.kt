/*
 * Converts an amount of one coin into another using live USD prices, and draws the Compose screen
 * for it. SwapCalculator reads prices from flows held by App and from a remembered chain request.
 * It matches the selected coin labels against string resources to pick a from price and a to
 * price, works out the received amount, and passes the values to SwapFrom, SwapTo and SwapChain.
 * Coin picking is handed to the caller through moveToSwapFromCoin and moveToSwapToCoin, and the
 * chosen names come back as swapFromCoin and swapToCoin. The typed amount is kept as a string in
 * payText, and the BigDecimal used for maths is parsed from it when read.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGSTBSC
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.getCoinInfo
import com.obdelio.stepncalculator.ui.theme.customBlue
import com.obdelio.stepncalculator.ui.theme.swapBackgroundColor
import com.obdelio.stepncalculator.ui.theme.swapTextColor
import com.obdelio.stepncalculator.ui.theme.textFieldIsEmpty
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Null coin arguments fall back to defaults: GST or GST_BSC depending on the stored chain, and SOL
 * for the coin received. While the soft keyboard is visible, each of the three click handlers
 * below only hides it, so close and the move callbacks fire only on a tap with the keyboard
 * closed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SwapCalculator(
    close: () -> Unit,
    moveToSwapToCoin: (String, String) -> Unit,
    moveToSwapFromCoin: (String, String) -> Unit,
    swapToCoin: String?,
    swapFromCoin: String?,
) {

    val context = LocalContext.current
    // Starts as null until the data store emits, and the early return further down keeps the
    // screen empty until then.
    val chain = App.instance.multiChainDataStore.data.collectAsState(initial = null).value
    val coroutineScope = rememberCoroutineScope()

    // Holds rows from the chain request. It starts as one empty row, which the price loop skips,
    // so the GST BSC price stays zero until real rows arrive.
    val gstBscList = rememberSaveable {
        mutableStateOf(listOf(listOf<String>()))
    }

    // цены монет из сети
    val (gstPrice, changeGstPrice) = remember {
        // The empty string is the "not loaded" value, and the conversion below turns it into zero.
        mutableStateOf<String?>("")
    }
    val (solPrice, changeSolPrice) = remember {
        mutableStateOf<String?>("")
    }
    val (bnbPrice, changeBnbPrice) = remember {
        mutableStateOf<String?>("")
    }
    val (usdcPrice, changeUsdcPrice) = remember {
        mutableStateOf<String?>("")
    }
    val (gmtPrice, changeGmtPrice) = remember {
        mutableStateOf<String?>("")
    }

    // These lines write state during composition, setting each price to its flow's current value
    // on every pass while online; offline, the remembered prices keep the last values seen.
    if (isOnline(context)) {
        changeGstPrice(App.instance.gstWebSocket.gstStateFlow.collectAsState().value)
        changeSolPrice(App.instance.market.solStateFlow.collectAsState().value)
        changeBnbPrice(App.instance.market.bnbStateFlow.collectAsState().value)
        changeUsdcPrice(App.instance.market.usdcStateFlow.collectAsState().value)
        changeGmtPrice(App.instance.market.gmtStateFlow.collectAsState().value)
    }

    if (isOnline(context)) {
        // A service object is created on every online recomposition, but remember keeps only the
        // flow from the first one, so later instances are not used for requests.
        val bscGstRequest = App
            .instance
            .retrofitChainGSTBSC
            .create(ChainGetRequestGSTBSC::class.java)
        // The flow is remembered, so a recomposition keeps polling it rather than starting a new
        // request. It starts with null, and null keeps the previous list, so a pending request
        // does not wipe loaded prices.
        gstBscList.value =
            remember { bscGstRequest.getCoinInfo() }
                .collectAsState(initial = null).value
                    ?: gstBscList.value

    }

    // Rebuilt on each composition, so it only holds the prices parsed from the current list.
    val gstBscPriceList = mutableListOf<BigDecimal>()

    // пустая или отсутствующая цена считается нулём
    val gstValue =
        if (gstPrice == "") BigDecimal.valueOf(0)
        else gstPrice?.toBigDecimal() ?: BigDecimal.valueOf(0)
    val gmtValue =
        if (gmtPrice == "") BigDecimal.valueOf(0)
        else gmtPrice?.toBigDecimal() ?: BigDecimal.valueOf(0)
    val solValue =
        if (solPrice == "") BigDecimal.valueOf(0)
        else solPrice?.toBigDecimal() ?: BigDecimal.valueOf(0)
    val bnbValue =
        if (bnbPrice == "") BigDecimal.valueOf(0)
        else bnbPrice?.toBigDecimal() ?: BigDecimal.valueOf(0)
    val usdcValue =
        if (usdcPrice == "") BigDecimal.valueOf(0)
        else usdcPrice?.toBigDecimal() ?: BigDecimal.valueOf(0)

    // GST BSC Price: последняя цена из списка
    var gstBscPrice = BigDecimal.valueOf(0)
    gstBscList.value.forEach {
        if (it.isNotEmpty()) {
            // Reads the third element of each non-empty row as a price and keeps the last one,
            // e.g. rows ending in "1.5" then "1.7" give 1.7.
            gstBscPriceList.add(BigDecimal(it[2]))
            gstBscPrice = gstBscPriceList.last()
        }
    }

    // Returning here skips every remember and effect below, so they are created only once the
    // chain value is known.
    if (chain == null) {
        return
    }
    // Only an exact match with the GSTSOLANA resource picks GST; any other stored chain defaults
    // the pay coin to GST_BSC.
    val initialValue = if (chain == stringResource(R.string.GSTSOLANA)) {
        context.getString(R.string.GST)

    } else {
        context.getString(R.string.GST_BSC)
    }

    // remember seeds the value once. The LaunchedEffect below copies a new argument in when the
    // caller changes it. A swap only changes this local state, so it stays until the argument
    // itself changes.
    val (mainSwapFromCoin, changeMainSwapFromCoin) = remember {
        mutableStateOf(swapFromCoin ?: initialValue)
    }

    LaunchedEffect(swapFromCoin) {
        changeMainSwapFromCoin(swapFromCoin ?: initialValue)
    }

    // Defaults to SOL when no coin was passed; it is kept in step with the argument the same way
    // as the pay coin.
    val (mainSwapToCoin, changeMainSwapToCoin) = remember {
        mutableStateOf(
            swapToCoin ?: context.getString(R.string.SOL)
        )
    }

    LaunchedEffect(swapToCoin) {
        changeMainSwapToCoin(swapToCoin ?: context.getString(R.string.SOL))
    }

    // Maps the selected label to its price by comparing it with localised resource strings; an
    // unknown label falls back to the GST price.
    val swapToValue = when (mainSwapToCoin) {
        stringResource(R.string.GST) -> gstValue
        stringResource(R.string.GST_BSC) -> gstBscPrice
        stringResource(R.string.GMT) -> gmtValue
        stringResource(R.string.SOL) -> solValue
        stringResource(R.string.BNB) -> bnbValue
        stringResource(R.string.USDC) -> usdcValue
        else -> gstValue
    }

    val swapFromValue = when (mainSwapFromCoin) {
        stringResource(R.string.GST) -> gstValue
        stringResource(R.string.GST_BSC) -> gstBscPrice
        stringResource(R.string.GMT) -> gmtValue
        stringResource(R.string.SOL) -> solValue
        stringResource(R.string.BNB) -> bnbValue
        stringResource(R.string.USDC) -> usdcValue
        else -> gstValue
    }

    // Holds the raw text as typed, with the locale separator; pay is parsed from it, and SwapFrom
    // and the swap button write it.
    var payText by remember {
        mutableStateOf("")
    }

    // формат для десятичных чисел
    val numberFormat = DecimalFormat("###.####")
    // Makes parse return BigDecimal, which the cast in pay relies on.
    numberFormat.isParseBigDecimal = true
    // Taken from the default locale's symbols, so it is ',' in locales that write 1,5. The input
    // regex, the placeholder and the swap output all use it.
    val separatorNumber = numberFormat.decimalFormatSymbols.decimalSeparator

    // введённая сумма; пустое поле считается нулём
    val pay by derivedStateOf {
        val textRes = when {
            payText.isNotEmpty() -> {
                payText
            }
            else -> "0"
        }

        // The parse uses the same locale symbols, so "12,5" in a comma locale gives 12.5; it stops
        // at the first character it cannot read.
        numberFormat.parse(textRes) as BigDecimal
    }

    // если цена получаемой монеты больше нуля, то результат находится
    // умножением суммы на цену отдаваемой монеты
    // и делением этого результата на цену получаемой монеты
    val receive =
        if (swapToValue > BigDecimal.valueOf(0)) {
            (pay * swapFromValue)
                .divide(
                    swapToValue,
                    MathContext(34, RoundingMode.HALF_EVEN)
                )
        } else {
            // A zero receive price gives 0, so the division never meets a zero divisor. A price is
            // zero when it is missing, empty or not loaded yet. Otherwise the result is amount ×
            // from price / to price, e.g. 10 × 2 / 4 = 5. The quotient keeps 34 significant
            // digits, rounded HALF_EVEN, whatever the scale of the product.
            BigDecimal.valueOf(0)
        }

    val keyboardController = LocalSoftwareKeyboardController.current

    // Read on every composition from the window insets, so the handlers below see whether the
    // keyboard was showing when the screen was last drawn.
    val isVisibleKeyboard = LocalWindowInsets.current.ime.isVisible

    // navigationBarsWithImePadding pushes the content above the navigation bar and the keyboard.
    Column(
        modifier = Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(color = Color.White)
    ) {

        // This call has only onClick, so it resolves to the private TopAppBar below, not the
        // Material one.
        TopAppBar(
            onClick = {
                coroutineScope.launch {
                    if (isVisibleKeyboard) {
                        keyboardController?.hide()
                    } else {
                        close()
                    }
                }
            }
        )

        SwapFrom(
            onClick = {
                coroutineScope.launch {
                    if (isVisibleKeyboard) {
                        keyboardController?.hide()
                    } else {
                        moveToSwapFromCoin(mainSwapFromCoin, mainSwapToCoin)
                    }
                }
            },
            swapFromCoin = mainSwapFromCoin,
            payText = payText,
            pay = pay,
            swapPayText = { value ->
                payText = value
            },
            priceSwapFrom = swapFromValue,
            separator = separatorNumber
        )

        Spacer(modifier = Modifier.height(16.dp))

        SwapChain(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            swap = {
                changeMainSwapFromCoin(mainSwapToCoin)
                changeMainSwapToCoin(mainSwapFromCoin)

                if (pay.toInt() > 0) {
                    // Runs only when pay's integer part is above zero, so amounts below 1 leave
                    // the text unchanged. receive is the value worked out with the old coin order,
                    // so the new pay amount equals the old received amount: pay 10, from price 2,
                    // to price 4 gives receive 5, and payText becomes "5.0000" with '.' replaced
                    // by the locale separator.
                    payText =
                        receive
                            .setScale(4, RoundingMode.HALF_UP)
                            .toString()
                            .replace(".", "$separatorNumber")
                }
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        SwapTo(
            onClick = {
                coroutineScope.launch {
                    if (isVisibleKeyboard) {
                        keyboardController?.hide()
                    } else {
                        moveToSwapToCoin(mainSwapToCoin, mainSwapFromCoin)
                    }
                }
            },
            swapToCoin = mainSwapToCoin,
            receive = receive,
            priceSwapTo = swapToValue,
            separator = separatorNumber
        )
    }
}

/**
 * Puts a centred title and a close icon at the end inside a white Material app bar with no
 * elevation, padded below the status bar.
 */
@Composable
private fun TopAppBar(
    onClick: () -> Unit
) {

    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(id = R.string.SwapCalculator),
                modifier = Modifier
                    .align(Alignment.Center),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )

            IconButton(
                onClick = onClick,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Shows the pay amount field, the coin picker and the coin price. It keeps the amount at or below
 * 100000000 and limits how many characters can be typed.
 */
@Composable
private fun SwapFrom(
    onClick: () -> Unit,
    swapFromCoin: String,
    payText: String,
    pay: BigDecimal,
    swapPayText: (String) -> Unit,
    priceSwapFrom: BigDecimal,
    separator: Char
) {

    val icon = when (swapFromCoin) {
        stringResource(R.string.GST) -> painterResource(R.drawable.gst_icon)
        stringResource(R.string.GST_BSC) -> painterResource(R.drawable.gst_icon)
        stringResource(R.string.GMT) -> painterResource(R.drawable.gmt_icon)
        stringResource(R.string.SOL) -> painterResource(R.drawable.ic_solana_logo)
        stringResource(R.string.BNB) -> painterResource(R.drawable.ic_bnb_logo)
        stringResource(R.string.USDC) -> painterResource(R.drawable.ic_bnb_logo__1_)
        else -> painterResource(R.drawable.gst_icon)
    }

    // ограничивает введённую сумму значением 100000000
    if (payText.isNotEmpty()) {
        // Calling swapPayText here changes payText during composition, so the next pass shows
        // "100000000" in place of the larger value.
        if (pay > BigDecimal.valueOf(100000000)) {
            swapPayText("100000000")
        }
    }

    // максимальное количество символов, которое можно ввести в свопе
    val maxChar = when {
        // A typed value is accepted only if its length is below maxChar. With "1.25" (scale 2),
        // maxChar is 6, so "1.253" (5 characters) is accepted. Then maxChar is 7 and "1.2534" is
        // accepted. At scale 4, maxChar equals the text length, so no longer value passes, which
        // caps input at four decimals. Whole numbers get 11, which allows up to 10 characters, and
        // an amount at the cap allows none beyond "100000000".
        pay >= BigDecimal.valueOf(100000000) -> 10

        pay.scale() > 0 -> {
            if (pay.scale() >= 4) {
                payText.length
            } else {
                payText.length + 2
            }
        }

        else -> 11
    }

    // Black once something is typed, the muted swap colour while the field is empty.
    val payFieldColor = if (payText.isNotEmpty()) Color.Black else swapTextColor

    Box(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = swapBackgroundColor)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 22.dp, top = 18.dp, end = 18.dp, bottom = 14.dp)
                .fillMaxWidth()
        ) {
            FieldDesc(
                modifier = Modifier
                    .align(Alignment.Start),
                text = stringResource(R.string.Pay),
                color = payFieldColor
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(verticalAlignment = Alignment.Top) {
                CurrencyTextField(
                    onValueChange = { value ->
                        if (value != "") {
                            // Matches the first run of digits, optionally followed by the escaped
                            // separator and more digits. "12a3" becomes "12" and "1.2.3" becomes
                            // "1.2", in a locale where '.' is the separator.
                            val regex = "(?<decimal>[0-9]+(?:\\$separator[0-9]*)?)"
                                .toRegex()

                            val decFormatReg = regex.find(value)

                            // With no digit in the input there is no match, and the text becomes
                            // empty.
                            val decText = decFormatReg?.value ?: ""

                            // позволяет убрать ноль в начале числа
                            val fixedDec =
                                if (decText.length >= 2 && decText.first() == '0'
                                    && decText[1] != separator
                                ) {
                                    decText.drop(1)
                                } else decText

                            val res = if (decText.firstOrNull() == separator) {
                                decText.replace(decText.first().toString(), "")
                            } else {
                                fixedDec
                            }

                            // The length check uses the raw input, not the filtered result,
                            // against the limit worked out from the current amount.
                            if (value.length < maxChar) {
                                swapPayText(res)
                            }
                        } else {
                            // Clearing the field resets the text, and pay then parses as 0.
                            swapPayText("")
                        }
                    },
                    text = payText,
                    separator = separator
                )

                Spacer(modifier = Modifier.weight(1f))

                ChangeChain(
                    icon = icon,
                    text = swapFromCoin,
                    onClick = onClick
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Price(
                modifier = Modifier.align(Alignment.End),
                price = priceSwapFrom
            )
        }
    }
}

/**
 * Shows the received amount as read-only text with the coin picker and the coin price; it has no
 * input of its own.
 */
@Composable
private fun SwapTo(
    onClick: () -> Unit,
    swapToCoin: String,
    receive: BigDecimal,
    priceSwapTo: BigDecimal,
    separator: Char
) {
    val zeroValue = BigDecimal.valueOf(0)

    val textFieldColor = if (receive > zeroValue) {
        Color.Black
    } else {
        textFieldIsEmpty
    }

    // A zero or negative result is shown as the placeholder "0", separator, "00", matching the
    // empty pay field.
    val receivePrice = if (receive > zeroValue) {
        // Uses the default locale's grouping, after rounding to four decimals HALF_UP, and shows
        // up to those four decimals.
        NumberFormat.getNumberInstance(Locale.getDefault())
            .apply { maximumFractionDigits = 4 }
            .format(
                receive.setScale(4, RoundingMode.HALF_UP)
            )
    } else {
        "0$separator" + "00"
    }

    // Long results use a smaller font, e.g. "12,345,678.1234" has 15 characters and gets 17 sp.
    val receiveTextSize: Int = if (receivePrice.length > 14) {
        17
    } else {
        20
    }

    // GST and GST_BSC share one icon, and an unknown label falls back to the GST icon, as in
    // SwapFrom.
    val icon = when (swapToCoin) {
        stringResource(R.string.GST) -> painterResource(R.drawable.gst_icon)
        stringResource(R.string.GST_BSC) -> painterResource(R.drawable.gst_icon)
        stringResource(R.string.GMT) -> painterResource(R.drawable.gmt_icon)
        stringResource(R.string.SOL) -> painterResource(R.drawable.ic_solana_logo)
        stringResource(R.string.BNB) -> painterResource(R.drawable.ic_bnb_logo)
        stringResource(R.string.USDC) -> painterResource(R.drawable.ic_bnb_logo__1_)
        else -> painterResource(R.drawable.gst_icon)
    }

    Box(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(color = swapBackgroundColor)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 22.dp, top = 18.dp, end = 18.dp, bottom = 14.dp)
                .fillMaxWidth()
        ) {
            FieldDesc(
                modifier = Modifier.align(Alignment.Start),
                text = stringResource(R.string.Receive),
                color = textFieldColor
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = receivePrice,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = textFieldColor,
                    fontSize = receiveTextSize.sp,
                    fontWeight = FontWeight(556),
                    letterSpacing = 1.sp,
                    lineHeight = 24.sp
                )

                Spacer(modifier = Modifier.weight(1f))

                ChangeChain(
                    icon = icon,
                    text = swapToCoin,
                    onClick = onClick
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Price(
                modifier = Modifier.align(Alignment.End),
                price = priceSwapTo
            )
        }
    }
}

/**
 * Makes the whole row of icon, coin name and arrow one click target. Unspecified tint keeps the
 * drawables' own colours.
 */
@Composable
private fun ChangeChain(
    icon: Painter,
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .align(Alignment.CenterVertically),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(10.dp))

        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight(556),
            letterSpacing = 1.sp,
            lineHeight = 24.sp
        )

        Spacer(modifier = Modifier.width(12.dp))

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            tint = Color.Unspecified
        )
    }
}

/**
 * Draws the small "Pay" or "Receive" caption in the colour passed in.
 */
@Composable
private fun FieldDesc(
    modifier: Modifier,
    text: String,
    color: Color
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 13.sp,
        fontWeight = FontWeight(457),
        letterSpacing = 1.sp,
        lineHeight = 15.sp
    )
}

/**
 * The format follows the default locale but uses the US dollar, so the symbol is locale dependent
 * (for example "$" or "US$"). At most two decimals are shown.
 */
@Composable
private fun Price(
    modifier: Modifier,
    price: BigDecimal,
) {
    // для создания объекта отформатированной строки
    val format = NumberFormat.getCurrencyInstance().apply {
        maximumFractionDigits = 2
        currency = Currency.getInstance(Locale.US)
    }

    Text(
        text = "Price: ${format.format(price)}",
        modifier = modifier,
        color = swapTextColor,
        fontSize = 13.sp,
        fontWeight = FontWeight(457),
        letterSpacing = 1.sp,
        lineHeight = 15.sp
    )
}

/**
 * A tap on the icon runs swap, which exchanges the two coins.
 */
@Composable
private fun SwapChain(
    modifier: Modifier,
    swap: () -> Unit,
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_swap),
        contentDescription = null,
        modifier = modifier.clickable(onClick = swap),
        tint = Color.Unspecified
    )
}

/**
 * Numeric single-line input whose stored text is exactly what onValueChange accepts. The
 * thousand-separator transformation changes only how the text is shown, not the value passed back.
 */
@Composable
fun CurrencyTextField(
    onValueChange: (String) -> Unit,
    text: String,
    separator: Char
) {
    val focusRequester = remember { FocusRequester() }

    // The requester is remembered, so the key never changes and focus is requested once when the
    // field enters composition.
    LaunchedEffect(key1 = focusRequester) {
        focusRequester.requestFocus()
    }

    BasicTextField(
        value = text,
        onValueChange = { onValueChange(it) },
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight(556),
            lineHeight = 24.sp
        ),
        modifier = Modifier
            .focusRequester(focusRequester),
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number,
        ),
        singleLine = true,
        cursorBrush = SolidColor(customBlue),
        visualTransformation = ThousandSeparatorVisualTransformation(),
        decorationBox = { field ->
            field()

            if (text.isEmpty()) {
                // The placeholder is drawn only while the text is empty, after the inner field, so
                // it shows in the field's place.
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        text = "0$separator" + "00",
                        color = textFieldIsEmpty,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(556),
                        lineHeight = 24.sp
                    )
                }
            }
        }
    )
}
