package com.zenvitec.buzzad.benefit.presentation.click

/** Goes on with a click once its checks have passed. */
fun interface ContinueListener {
    fun onContinue()
}
