package com.zenvitec.buzzad.benefit.core.unit

/** The settings of the app's ad units; handed to the feed's loaders. */
class UnitManager
