package com.zenvitec.buzzresource.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A stand-in for the benefit SDK's resource library: the bottom-sheet behaviour of a sheet that
 * holds pages; here Material's behaviour as it is.
 */
class ZenvitecViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V>()
