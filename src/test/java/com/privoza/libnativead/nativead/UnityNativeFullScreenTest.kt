/*
 * Exercises the UnityNativeFullScreen bridges under Robolectric, reading every Unity message from
 * the list that UnityPlayer keeps. Ad loading answers through a post on the main looper, so each
 * step idles the looper before asserting. The tests locate the full-screen view as the first child
 * of the activity's content frame and its close button as that view's second child. Taps go
 * through real touch events, so enabled states and click listeners decide what each tap reports.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privoza.libnativead.ui.AdmobNativeFullScreenView
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityNativeFullScreenTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val bridge = UnityNativeFullScreen()
    /**
     * Refers to the shared list inside the UnityPlayer object, which grows with every message
     * sent.
     */
    private val events = UnityPlayer.messages

    /**
     * Empties the shared list so each test sees only its own messages.
     */
    @Before
    fun clearEvents() = events.clear()

    /**
     * With zero it runs only the tasks due now; with seconds it also moves the clock forward so
     * delayed countdown ticks run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Expects the full-screen view to be the first child of the content frame, and the cast throws
     * if it isn't.
     */
    private fun fullView() =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as AdmobNativeFullScreenView

    /**
     * Index 1 because the view adds nativeAdView first and the close button second.
     */
    private fun closeButton() = fullView().getChildAt(1) as TextView

    /**
     * Uses the same truncating conversion as the view's dp, so the compared pixel sizes match
     * exactly.
     */
    private fun dp(value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    private fun load() {
        bridge.loadNativeFull("AdsManager")
        idle()
    }

    /**
     * Sends a down event and then an up event to the view itself; View may post the resulting
     * click, so the final idle lets it run.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun callsBeforeSetupDoNothingOrFailToShow() {
        bridge.setCloseButtonSize("large")
        bridge.loadNativeFull("AdsManager")
        bridge.showNativeFull("AdsManager")
        idle()
        assertEquals(listOf("AdsManager.onAdShowFailed()"), events)
        assertFalse(bridge.isNativeFullLoaded)
    }

    @Test
    fun loadFillsTheHiddenViewOnce() {
        bridge.setupNativeKey(activity, "unit-1")
        load()
        assertEquals(listOf("AdsManager.onAdLoaded()"), events)
        assertTrue(bridge.isNativeFullLoaded)
        val adView = fullView().nativeAdView
        assertEquals(View.INVISIBLE, fullView().visibility)
        // The loader's headline includes the ad unit id, which shows the view was filled by this
        // load.
        assertTrue((adView.headlineView as TextView).text.contains("unit-1"))
        // HEIGHT_300DP after loadNativeAd's dp conversion.
        assertEquals(dp(300), adView.mediaView!!.layoutParams.height)

        // A second load while an ad is loaded is expected to add no message.
        bridge.loadNativeFull("AdsManager")
        idle()
        assertEquals(1, events.size)
    }

    @Test
    fun blankAdUnitFailsToLoadAndToShow() {
        // A blank id fails in AdLoader, which the test expects the bridge to report as
        // onAdLoadFailed before the show fails.
        bridge.setupNativeKey(activity, " ")
        load()
        bridge.showNativeFull("AdsManager")
        idle()
        assertEquals(listOf("AdsManager.onAdLoadFailed()", "AdsManager.onAdShowFailed()"), events)
        assertFalse(bridge.isNativeFullLoaded)
        assertEquals(View.INVISIBLE, fullView().visibility)
    }

    @Test
    fun closeWaitsForTheCountdownOnEachShow() {
        bridge.setupNativeKey(activity, "unit-1")
        bridge.setCloseButtonCountdownTimer(2)
        load()
        bridge.showNativeFull("AdsManager")
        idle()
        assertEquals(View.VISIBLE, fullView().visibility)
        assertEquals("2", closeButton().text)
        // Tapped while counting down, so the tap is ignored.
        tap(closeButton())
        idle(1)
        assertEquals("1", closeButton().text)
        tap(closeButton())
        assertEquals(View.VISIBLE, fullView().visibility)
        idle(1)
        tap(closeButton())
        assertEquals(View.INVISIBLE, fullView().visibility)
        assertEquals(listOf("AdsManager.onAdLoaded()", "AdsManager.onAdClosed()"), events)
        assertFalse(bridge.isNativeFullLoaded)

        // Loads again after the close, which the test expects to allow a fresh load and show.
        load()
        bridge.showNativeFull("AdsManager")
        idle()
        assertEquals("AdsManager.onAdLoaded()", events.last())
        assertEquals("2", closeButton().text)
    }

    @Test
    fun controlParamsChooseWhatOpensTheAdAndWhereTheCallToActionSits() {
        bridge.setupNativeKey(activity, "unit-1")
        // The test expects these arguments to disable the headline and body, enable the media, and
        // put the call to action at the top.
        bridge.setControlParams(false, true, false, "top")
        load()
        val adView = fullView().nativeAdView
        val callToAction = adView.callToActionView!!
        val column = callToAction.parent as ViewGroup
        assertEquals(0, column.indexOfChild(callToAction))

        tap(adView.headlineView!!)
        tap(adView.bodyView!!)
        assertEquals(listOf("AdsManager.onAdLoaded()"), events)
        // Each enabled tap opens the ad, and the loaded ad reports a click followed by a close.
        tap(adView.mediaView!!)
        tap(callToAction)
        val opened = listOf("AdsManager.onAdClicked()", "AdsManager.onAdClosed()")
        assertEquals(listOf("AdsManager.onAdLoaded()") + opened + opened, events)

        bridge.setControlParams(false, true, false, "bottom")
        idle()
        assertEquals(column.childCount - 1, column.indexOfChild(callToAction))
        // An unknown word leaves the call to action where "bottom" put it, at the last index.
        bridge.setControlParams(false, true, false, "middle")
        idle()
        assertEquals(column.childCount - 1, column.indexOfChild(callToAction))
    }

    @Test
    fun closeButtonTakesEachSizeWord() {
        bridge.setupNativeKey(activity, "unit-1")
        load()
        // "huge" is not a size word, so the side stays at the 48 from "large", and "medium" then
        // sets 32.
        for ((word, side) in listOf("small" to 24, "large" to 48, "huge" to 48, "medium" to 32)) {
            bridge.setCloseButtonSize(word)
            idle()
            assertEquals(dp(side), closeButton().layoutParams.width)
            assertEquals(dp(side), closeButton().layoutParams.height)
        }
    }

    @Test
    fun secondBridgeLoadsShowsAndCloses() {
        // No countdown is set, so the test expects the first close tap to close at once.
        val bridge2 = UnityNativeFullScreen2()
        bridge2.setupNativeKey(activity, "unit-2")
        bridge2.loadNativeFull("AdsManager")
        idle()
        bridge2.showNativeFull("AdsManager")
        idle()
        tap(closeButton())
        assertEquals(listOf("AdsManager.onAdLoaded()", "AdsManager.onAdClosed()"), events)
        assertFalse(bridge2.isNativeFullLoaded)
    }
}
