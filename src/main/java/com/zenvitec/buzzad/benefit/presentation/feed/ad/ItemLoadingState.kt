package com.zenvitec.buzzad.benefit.presentation.feed.ad

/** Where the load of one row's ad stands. */
enum class ItemLoadingState { IDLE, LOADING, LOADED, FAILED }
