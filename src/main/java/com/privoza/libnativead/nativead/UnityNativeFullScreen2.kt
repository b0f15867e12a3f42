/*
 * Exposes a full-screen native ad view to a Unity game and reports results as named events to a
 * caller-supplied game object. setupNativeKey creates the view and must come first; until it runs,
 * the setters are no-ops, loading returns early and showing reports failure. loadNativeFull
 * attaches the view under the activity's content root and loads an ad into it, and the listener
 * sets the view's loaded flag from the outcome. showNativeFull displays the ad, then destroys it
 * and clears the flag when it is closed or fails to show, so the next load can start.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.ui.AdmobNativeFullScreenView2
import com.privoza.libnativead.utils.AdSizeAdvanced

class UnityNativeFullScreen2 : UnityNativeAd() {


    /**
     * Created only in setupNativeKey; every later call checks it for null.
     */
    private var mAdmobFullView: AdmobNativeFullScreenView2? = null


    override fun setupNativeKey(activity: Activity, nativeKey: String) {
        super.setupNativeKey(activity, nativeKey)

        // Constructed on the caller's thread, while its visibility is set on the UI thread.
        mAdmobFullView = AdmobNativeFullScreenView2(activity, null)
        mActivity?.runOnUiThread {
            mAdmobFullView?.visibility = View.INVISIBLE
        }
    }

    fun setControlParams(
        headlineCtr: Boolean,
        mediaCtr: Boolean,
        bodyCtr: Boolean,
        ctaPosition: String
    ) {
        // Only the content click settings are forwarded here; ctaPosition is accepted but not
        // used.
        mActivity?.runOnUiThread {
            mAdmobFullView?.apply {
                setContentCTR(headlineCtr, mediaCtr, bodyCtr)
            }
        }
    }

    fun setCloseButtonSize(size: String) {
        mActivity?.runOnUiThread {
            mAdmobFullView?.apply {
                setCloseButtonSize(size)
            }
        }
    }

    fun setCloseButtonCountdownTimer(timer: Long) {
        mActivity?.runOnUiThread {
            mAdmobFullView?.apply {
                setCloseButtonCountdownTimer(timer)
            }
        }
    }

    fun loadNativeFull(listenerGameObject: String) {
        // Returns early when an ad is already loaded, so repeated calls send no events.
        if (this.isNativeFullLoaded) return

        val nativeFull = mAdmobFullView ?: return
        // Attach the full screen view to the activity content once
        mActivity?.runOnUiThread {
            // The parent check keeps repeated loads from adding the same view twice to the content
            // root.
            if (nativeFull.parent == null) {
                mActivity?.findViewById<ViewGroup>(android.R.id.content)
                    ?.addView(nativeFull)
            }
        }


        loadNativeAd(
            mActivity!!,
            nativeFull,
            nativeFull.nativeAdView,
            AdSizeAdvanced.HEIGHT_300DP,
            object : NativeAdListener {
                override fun onAdFailed() {
                    nativeFull.setAdLoaded(false)
                    sendUnityEvent(listenerGameObject, "onAdLoadFailed", "")
                }

                override fun onAdClosed() {
                    nativeFull.setAdLoaded(false)
                    sendUnityEvent(listenerGameObject, "onAdClosed", "")
                }

                override fun onAdLoaded() {
                    // The loaded flag set here is what makes isNativeFullLoaded true and blocks
                    // further loads until the ad is closed or fails.
                    nativeFull.setAdLoaded(true)
                    sendUnityEvent(listenerGameObject, "onAdLoaded", "")
                }

                override fun onAdClicked() {
                    sendUnityEvent(listenerGameObject, "onAdClicked", "")
                }
            }
        )
    }

    fun showNativeFull(listenerGameObject: String) {
        val listener = object : AdmobNativeFullScreenView2.AdmobNativeFullScreen2Listener {
            override fun onAdClosed() {
                sendUnityEvent(listenerGameObject, "onAdClosed", "")
                destroyNativeAd()
                mAdmobFullView?.setAdLoaded(false)
            }

            override fun onAdShowFailed() {
                sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
                destroyNativeAd()
                mAdmobFullView?.setAdLoaded(false)
            }
        }

        // If the view or the activity is missing, onAdShowFailed is sent synchronously and nothing
        // is shown.
        if (mAdmobFullView != null) {
            if (mActivity != null) {
                mActivity!!.runOnUiThread {
                    mAdmobFullView!!.apply {
                        setListener(listener)
                        showAd()
                    }
                }
                return
            }
            sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
            return
        }
        sendUnityEvent(listenerGameObject, "onAdShowFailed", "")
    }

    val isNativeFullLoaded: Boolean
        get() = if (mAdmobFullView != null) mAdmobFullView!!.isAdLoaded else false

}
