/*
 * Named heights, in dp, that loadNativeAd gives the media view.
 */
package com.privoza.libnativead.utils

enum class AdSizeAdvanced(val heightDp: Int) {
    HEIGHT_300DP(300)
}
