package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the user came into the feed from (for instance the pop), handed to the feed screen. */
@Parcelize
class EntryPoint(val name: String) : Parcelable
