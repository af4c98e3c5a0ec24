package com.zenvitec.buzzad.benefit.core.point

/** The app's point settings: the points needed to redeem them. */
class BuzzAdPointConfig(val minRedeemAmount: Int)
