/*
 * Gives every caller the one PopObjectHolder, which is created when the object is first used.
 */
package com.zenvitec.buzzad.benefit.pop

/** The pop's shared objects. */
object Injection {
    private val popObjectHolder = PopObjectHolder()

    @JvmStatic
    fun providePopObjectHolder(): PopObjectHolder = popObjectHolder
}
