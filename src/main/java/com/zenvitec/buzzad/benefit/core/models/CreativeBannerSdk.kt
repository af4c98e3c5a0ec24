package com.zenvitec.buzzad.benefit.core.models

/** A banner that an ad network fills: the network, its placement and the publisher there. */
class CreativeBannerSdk(val adnNetwork: String, val placementId: String, val publisherId: String?) : Creative(Type.SDK, null)
