package com.zenvitec.buzzad.benefit.pop

/** Where the pop icon sits: a screen side and a height ratio of it. */
class SidePosition(val side: Side, val heightRatio: Float) {
    enum class Side { LEFT, RIGHT }
}
