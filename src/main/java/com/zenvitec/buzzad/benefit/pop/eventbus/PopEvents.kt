package com.zenvitec.buzzad.benefit.pop.eventbus

/** Closes the pop's content screen. */
class PopContentActivityFinish

/** Shows the content screen's close button. */
class PopContentActivityCloseButton

/** Opens the pedometer on the content screen. */
class PopNavigateToPedometer

/** Opens the pedometer's history on the content screen. */
class PopNavigateToPedometerHistory

enum class PopIconState { HIDE, CLOSE, COLLAPSE }

/** Tells the pop's icon what to do while the content screen shows. */
class PopControlServicePopIconState(val popIconState: PopIconState)
