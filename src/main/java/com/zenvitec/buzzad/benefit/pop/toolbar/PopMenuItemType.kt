package com.zenvitec.buzzad.benefit.pop.toolbar

/** The pop toolbar's menus that can carry a notification dot. */
enum class PopMenuItemType { Potto, Pedometer }
