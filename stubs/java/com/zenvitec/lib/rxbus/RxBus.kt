package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A stand-in for the benefit SDK's event bus: published events go to the bus's subscribers. */
object RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun publish(event: Any) {
        bus.onNext(event)
    }

    /** The events of the given type published from now on. */
    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
