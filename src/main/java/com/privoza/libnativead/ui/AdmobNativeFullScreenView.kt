/*
 * Builds the whole ad layout in code and hands its headline, media, body and call-to-action views
 * to nativeAdView, so that an outside loader can fill and bind them. The loaded flag is set and
 * read by callers, and showAd checks it before anything appears. Showing restarts a per-second
 * countdown on the close button; closing is ignored until it ends, then hides the view and tells
 * the listener. Setup calls pick which content views react to taps, where the call to action sits
 * and the close button's size.
 */
package com.privoza.libnativead.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Full-screen native ad: headline, media, body and call to action over a dark backdrop, with a
 * close button that can count down before it closes.
 */
open class AdmobNativeFullScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface AdmobNativeFullScreenListener {
        fun onAdClosed()
        fun onAdShowFailed()
    }

    val nativeAdView = NativeAdView(context)
    private val headline = text(20f, Color.WHITE)
    private val media = MediaView(context)
    private val body = text(16f, Color.LTGRAY)
    private val callToAction = Button(context)
    private val column = LinearLayout(context)
    private val closeButton = text(16f, Color.BLACK)

    private var listener: AdmobNativeFullScreenListener? = null
    private var adLoaded = false
    /**
     * Copied into secondsLeft at every showAd, so zero or a negative value lets the close button
     * work at once.
     */
    private var countdownSeconds = 0L
    private var secondsLeft = 0L
    /**
     * One tick: decrements, then redraws, and showSecondsLeft posts the next tick only while time
     * remains, so the chain stops on its own at zero.
     */
    private val countdown = Runnable {
        secondsLeft--
        showSecondsLeft()
    }

    val isAdLoaded: Boolean
        get() = adLoaded

    init {
        setBackgroundColor(0xFF202020.toInt())
        callToAction.setBackgroundColor(0xFF1565C0.toInt())
        callToAction.setTextColor(Color.WHITE)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(dp(16), dp(48), dp(16), dp(16))
        column.addView(headline)
        // Height starts at 0 until loadNativeAd sets it from AdSizeAdvanced.
        column.addView(media, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0))
        column.addView(body)
        column.addView(callToAction)
        nativeAdView.addView(column)
        nativeAdView.headlineView = headline
        nativeAdView.mediaView = media
        nativeAdView.bodyView = body
        nativeAdView.callToActionView = callToAction
        addView(nativeAdView)

        closeButton.gravity = Gravity.CENTER
        closeButton.setBackgroundColor(Color.WHITE)
        closeButton.setOnClickListener {
            // A tap during the countdown does nothing, while a close hides the view with
            // INVISIBLE, which keeps its layout space, and leaves adLoaded unchanged here.
            if (secondsLeft > 0) return@setOnClickListener
            visibility = INVISIBLE
            listener?.onAdClosed()
        }
        // Added after nativeAdView, so it is child index 1 and draws above the ad in the top-end
        // corner.
        addView(closeButton, LayoutParams(dp(32), dp(32), Gravity.TOP or Gravity.END))
    }

    fun setAdLoaded(loaded: Boolean) {
        adLoaded = loaded
    }

    fun setListener(listener: AdmobNativeFullScreenListener) {
        this.listener = listener
    }

    /** Whether a tap on the headline, the media and the body opens the ad. */
    fun setContentCTR(headlineCtr: Boolean, mediaCtr: Boolean, bodyCtr: Boolean) {
        // A disabled view does not fire its click listener on a tap, so the ad does not open from
        // it.
        headline.isEnabled = headlineCtr
        media.isEnabled = mediaCtr
        body.isEnabled = bodyCtr
    }

    fun setCallToActionCTR(position: String) {
        // "top" inserts it first, -1 makes addView append it last, and any other word returns
        // before removal, leaving it in place.
        val index = when (position) {
            "top" -> 0
            "bottom" -> -1
            else -> return
        }
        column.removeView(callToAction)
        column.addView(callToAction, index)
    }

    fun setCloseButtonSize(size: String) {
        val side = when (size) {
            "small" -> dp(24)
            "medium" -> dp(32)
            "large" -> dp(48)
            else -> return
        }
        // Assigning layoutParams again makes the button lay out with the new side, while an
        // unknown word returns earlier and keeps the current size.
        closeButton.layoutParams = closeButton.layoutParams.apply {
            width = side
            height = side
        }
    }

    fun setCloseButtonCountdownTimer(timer: Long) {
        countdownSeconds = timer
    }

    fun showAd() {
        // Without a loaded ad, only the failure is reported and visibility stays as it was.
        if (!adLoaded) {
            listener?.onAdShowFailed()
            return
        }
        visibility = VISIBLE
        bringToFront()
        // Cancels any tick left from an earlier show so two chains never run together, then starts
        // again from the full setting.
        removeCallbacks(countdown)
        secondsLeft = countdownSeconds
        showSecondsLeft()
    }

    private fun showSecondsLeft() {
        // With a setting of 2: shows "2" and posts, a second later shows "1" and posts, then shows
        // "✕" with no post, and taps close the view.
        closeButton.text = if (secondsLeft > 0) secondsLeft.toString() else "✕"
        if (secondsLeft > 0) postDelayed(countdown, 1000)
    }

    private fun text(sizeSp: Float, color: Int) = TextView(context).apply {
        textSize = sizeSp
        setTextColor(color)
    }

    /**
     * 16 dp at density 2.0 gives 32 px, and toInt truncates fractions.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
