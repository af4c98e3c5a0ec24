package com.zenvitec.buzzad.benefit.presentation.feed

import androidx.fragment.app.Fragment

/** A landing page shown in the feed's card view (tag "CardViewFragment"); it may take the back press first. */
abstract class CardViewLandingFragment : Fragment() {
    /** true when the page handled the back press itself */
    abstract fun onBackPressed(): Boolean
}
