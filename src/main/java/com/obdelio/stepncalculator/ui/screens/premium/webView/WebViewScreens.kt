/*
 * Shows the privacy policy and the terms of use from HTML files in the app's assets. Each public
 * composable passes its title resource, asset file name and close icon to Document. Document
 * stacks a white top bar over a full-size WebView, and the caller's close callback is run when the
 * icon is tapped.
 */
package com.obdelio.stepncalculator.ui.screens.premium.webView

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import com.obdelio.stepncalculator.R

/**
 * ComposableSingletonsPrivacyPolicy.closeIcon is reused as the icon content, so each recomposition
 * passes the same lambda.
 */
@Composable
fun PrivacyPolicy(close: () -> Unit) =
    Document(R.string.PrivacyPolicy, "privacy_policy.html", close, ComposableSingletonsPrivacyPolicy.closeIcon)

@Composable
fun TermOfUse(close: () -> Unit) =
    Document(R.string.TermOfUse, "terms_of_use.html", close, ComposableSingletonsTermOfUse.closeIcon)

/**
 * A document that ships in the app's assets, shown in a WebView under a titled bar with a close
 * icon.
 */
@Composable
private fun Document(title: Int, asset: String, close: () -> Unit, closeIcon: @Composable () -> Unit) {
    // Navigation-bar and keyboard insets pad the whole column, so the bottom of the WebView is not
    // covered by the system bar or the keyboard.
    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Only the bar takes the status-bar inset, and zero elevation keeps it flat against the
        // white page with no shadow line.
        TopAppBar(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            // The title is centered on the full-width box rather than the space beside the button,
            // so the close icon does not push it off center.
            Box(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(title),
                    Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The caller supplies the icon content, and tapping it runs close directly.
                IconButton(onClick = close, modifier = Modifier.align(Alignment.CenterEnd), content = closeIcon)
            }
        }
        // The factory runs when the view is first created, so the asset URL is loaded then and not
        // again on recomposition; PremiumTest reads this URL back from the WebView.
        AndroidView(
            factory = { WebView(it).apply { loadUrl("file:///android_asset/$asset") } },
            modifier = Modifier.fillMaxSize()
        )
    }
}
