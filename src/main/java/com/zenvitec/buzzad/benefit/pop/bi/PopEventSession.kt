package com.zenvitec.buzzad.benefit.pop.bi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

/** One showing of the pop: the events sent while it lasts carry its id. */
@Parcelize
class PopEventSession(val sessionId: String = UUID.randomUUID().toString()) : Parcelable
