/*
 * Wraps a full-screen native ad view so a Unity game can configure, load and show it, reporting
 * each outcome back as a named event to the game object it passes in. setupNativeKey must run
 * first: it creates the view, and until then every other method does nothing or reports failure.
 * loadNativeFull attaches the view to the activity content and starts the load. The listener keeps
 * the view's loaded flag in step with the result, and that flag is what isNativeFullLoaded reads.
 * showNativeFull later displays the ad, then releases it and clears the flag when it closes or
 * fails to show.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.privoza.libnativead.listener.NativeAdListener
import com.privoza.libnativead.ui.AdmobNativeFullScreenView
import com.privoza.libnativead.utils.AdSizeAdvanced

class UnityNativeFullScreen : UnityNativeAd() {


    /**
     * Stays null until setupNativeKey runs, so the setters below are silent no-ops before setup.
     */
    private var mAdmobFullView: AdmobNativeFullScreenView? = null


    override fun setupNativeKey(activity: Activity, nativeKey: String) {
        super.setupNativeKey(activity, nativeKey)

        mAdmobFullView = AdmobNativeFullScreenView(activity, null)
        // The view is built on the calling thread, but its visibility is changed on the UI thread.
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
        mActivity?.runOnUiThread {
            mAdmobFullView?.apply {
                setContentCTR(headlineCtr, mediaCtr, bodyCtr)
            }
            mAdmobFullView?.setCallToActionCTR(ctaPosition)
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
        // Returns early if an ad is already loaded, so a repeat call neither reloads nor sends
        // events.
        if (this.isNativeFullLoaded) return

        val nativeFull = mAdmobFullView ?: return
        // Attach the full screen view to the activity content once
        mActivity?.runOnUiThread {
            // The parent check stops a second addView, which Android rejects for a view that
            // already has a parent.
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
                    // The loaded flag set in these callbacks is the only state that
                    // isNativeFullLoaded and the early return above consult.
                    nativeFull.setAdLoaded(false)
                    sendUnityEvent(listenerGameObject, "onAdLoadFailed", "")
                }

                override fun onAdClosed() {
                    nativeFull.setAdLoaded(false)
                    sendUnityEvent(listenerGameObject, "onAdClosed", "")
                }

                override fun onAdLoaded() {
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
        val listener = object : AdmobNativeFullScreenView.AdmobNativeFullScreenListener {
            // Destroying the ad and clearing the flag lets the next loadNativeFull start a fresh
            // load.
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

        // If the view or the activity is missing, onAdShowFailed is sent at once on the calling
        // thread instead of trying to show anything.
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
