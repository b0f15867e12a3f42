/*
 * Runs the call sequence a Unity host would make against one bridge, found by class name and
 * called only through reflection. The main looper is idled after loading, so the posted load
 * result lands before the loaded check, and after showing, so the countdown ticks run.
 */
package com.privoza.libnativead.nativead

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: does Unity's part for one bridge, with a Robolectric activity in place of Unity's.
 * Inputs: -Dbridge, -Dkey, -Dclose, -Dtimer.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val name = System.getProperty("bridge", "UnityNativeFullScreen")
        // getConstructor needs a public no-argument constructor, and an unknown bridge name throws
        // ClassNotFoundException.
        val bridge = Class.forName("com.privoza.libnativead.nativead.$name").getConstructor().newInstance()
        // Takes the first public method with that name, so overloads are not told apart; a missing
        // name throws from first, and arguments that don't fit make invoke throw.
        fun call(method: String, vararg args: Any): Any? =
            bridge.javaClass.methods.first { it.name == method }.invoke(bridge, *args)
        val timer = System.getProperty("timer", "3").toLong()
        val looper = shadowOf(Looper.getMainLooper())

        call("setupNativeKey", activity, System.getProperty("key", "unit-1"))
        call("setControlParams", true, false, true, "bottom")
        call("setCloseButtonSize", System.getProperty("close", "medium"))
        call("setCloseButtonCountdownTimer", timer)
        call("loadNativeFull", "AdsManager")
        // Runs the posted load work so the loaded state is settled before it is printed.
        looper.idle()
        println("isNativeFullLoaded: " + call("isNativeFullLoaded"))
        call("showNativeFull", "AdsManager")
        // Advances the main clock by the countdown length so every one-second close-button tick
        // runs.
        looper.idleFor(Duration.ofSeconds(timer))
    }
}
