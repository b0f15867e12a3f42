/*
 * Callbacks for one native ad: loaded, load failed, clicked and closed.
 */
package com.privoza.libnativead.listener

interface NativeAdListener {
    fun onAdLoaded()
    fun onAdFailed()
    fun onAdClicked()
    fun onAdClosed()
}
