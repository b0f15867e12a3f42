// Stand-in for the Google Mobile Ads SDK's native ad classes (an ad service that can't be had
// here). A tap on a registered view opens the ad's page and leaves it at once.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener

class NativeAd internal constructor(adUnitId: String, private val listener: AdListener?) {
    val headline: String? = "Ad for $adUnitId"
    val body: String? = "A sample native ad."
    val callToAction: String? = "Open"
    private var destroyed = false

    fun destroy() {
        destroyed = true
    }

    internal fun click() {
        if (destroyed) return
        listener?.onAdClicked()
        listener?.onAdClosed()
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var mediaView: MediaView? = null

    fun setNativeAd(ad: NativeAd) {
        for (view in listOf(headlineView, bodyView, callToActionView, mediaView)) {
            view?.setOnClickListener { ad.click() }
        }
    }
}

class MediaView(context: Context) : FrameLayout(context) {
    init {
        setBackgroundColor(Color.GRAY)
    }
}
