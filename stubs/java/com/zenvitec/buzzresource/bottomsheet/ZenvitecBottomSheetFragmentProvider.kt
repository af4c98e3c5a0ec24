package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

/** A stand-in for the benefit SDK's resource library: gives the fragment a bottom sheet shows. */
interface ZenvitecBottomSheetFragmentProvider {
    fun getFragment(context: Context, extras: Bundle?): Fragment
}
