/*
 * Loads a single native ad into a NativeAdView supplied by the caller and reports its outcome to a
 * NativeAdListener, while sendUnityEvent passes named messages on to a Unity game object.
 * setupNativeKey has to run before loadNativeAd, because it stores the ad unit id that the loader
 * is built with. Every ad that arrives destroys and replaces the one held before it, and
 * destroyNativeAd releases whichever ad is current.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.utils.AdSizeAdvanced
import com.unity3d.player.UnityPlayer

/**
 * Base of the Unity bridges: keeps the activity and the ad unit, loads one native ad at a time and
 * sends events to Unity.
 */
open class UnityNativeAd {

    /**
     * Null until setupNativeKey stores it, and only that method sets it.
     */
    var mActivity: Activity? = null
        private set
    private var mNativeKey = ""
    private var mNativeAd: NativeAd? = null

    open fun setupNativeKey(activity: Activity, nativeKey: String) {
        mActivity = activity
        mNativeKey = nativeKey
    }

    fun sendUnityEvent(gameObject: String, eventName: String, message: String) {
        UnityPlayer.UnitySendMessage(gameObject, eventName, message)
    }

    fun loadNativeAd(
        activity: Activity,
        container: ViewGroup,
        nativeAdView: NativeAdView,
        adSize: AdSizeAdvanced,
        listener: NativeAdListener
    ) {
        // runOnUiThread runs the block at once when called on the main thread and otherwise posts
        // it there, so building the loader and filling views happen on the main thread.
        activity.runOnUiThread {
            AdLoader.Builder(activity, mNativeKey)
                .forNativeAd { ad ->
                    destroyNativeAd()
                    mNativeAd = ad
                    (nativeAdView.headlineView as? TextView)?.text = ad.headline
                    (nativeAdView.bodyView as? TextView)?.text = ad.body
                    (nativeAdView.callToActionView as? TextView)?.text = ad.callToAction
                    nativeAdView.mediaView?.apply {
                        // Converts dp to pixels: HEIGHT_300DP at density 2.0 gives 600 px, and
                        // toInt drops any fraction.
                        layoutParams.height = (adSize.heightDp * resources.displayMetrics.density).toInt()
                        requestLayout()
                    }
                    // Registers the ad after the texts are set, so the asset views already show
                    // its content when they are bound.
                    nativeAdView.setNativeAd(ad)
                    listener.onAdLoaded()
                }
                .withAdListener(object : AdListener() {
                    // Every load failure becomes onAdFailed, and the error's code and message are
                    // not passed on.
                    override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdFailed()
                    override fun onAdClicked() = listener.onAdClicked()
                    override fun onAdClosed() = listener.onAdClosed()
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * With no ad held, this only sets the already-null field to null again.
     */
    fun destroyNativeAd() {
        mNativeAd?.destroy()
        mNativeAd = null
    }
}
