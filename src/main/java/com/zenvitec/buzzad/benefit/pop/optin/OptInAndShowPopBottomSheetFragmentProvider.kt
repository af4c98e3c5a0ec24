/*
 * Supplies the bottom sheet's content: a new OptInAndShowPopFragment whose arguments are the
 * extras bundle passed in, which may be null.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class OptInAndShowPopBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {
    override fun getFragment(context: Context, extras: Bundle?): Fragment {
        return OptInAndShowPopFragment.newInstance().also {
            it.arguments = extras
        }
    }
}
