package com.zenvitec.buzzad.benefit.presentation

import android.net.Uri
import com.zenvitec.buzzad.benefit.core.models.Ad

/** A landing page to open, and the ad it belongs to, if any. */
class LaunchInfo(val uri: Uri, val ad: Ad?)
