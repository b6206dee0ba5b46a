/*
 * Stand-in for the Appodeal banner view: a plain View that the ad stand-in never fills.
 */
package com.appodeal.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BannerView(context: Context, attrs: AttributeSet?) : View(context, attrs)
