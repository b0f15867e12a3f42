package com.privoza.libnativead.ui

import android.content.Context
import android.util.AttributeSet

/** The same full-screen view as AdmobNativeFullScreenView, with its own listener name. */
class AdmobNativeFullScreenView2(context: Context, attrs: AttributeSet?) : AdmobNativeFullScreenView(context, attrs) {

    interface AdmobNativeFullScreen2Listener : AdmobNativeFullScreenListener
}
