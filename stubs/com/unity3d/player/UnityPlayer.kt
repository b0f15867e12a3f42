// Stand-in for the Unity engine's UnityPlayer, which can't be had here: it prints each message that
// the library sends to Unity and keeps it for tests to read.
package com.unity3d.player

object UnityPlayer {
    val messages = mutableListOf<String>()

    @JvmStatic
    fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
        val line = "$gameObject.$methodName($message)"
        println(line)
        messages += line
    }
}
