package com.zenvitec.adnadloader

import android.view.ViewGroup

/** A stand-in for the ad-network loader's renderer: draws one loaded ad-network ad into a row. */
interface SdkRenderer {
    fun render(container: ViewGroup)
}
