package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the user came into the feed from (for instance the pop), and its name, handed to the feed screen. */
@Parcelize
class EntryPoint(val type: Type, val name: String?) : Parcelable {
    enum class Type { FEED, POP }
}
