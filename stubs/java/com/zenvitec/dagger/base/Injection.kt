package com.zenvitec.dagger.base

import java.util.concurrent.ConcurrentHashMap

/**
 * A stand-in for the benefit SDK's dependency library (not served): the component providers each
 * module of the SDK registers under its name, for the screens and services it cannot hand them to.
 */
object Injection {
    val providerMap: MutableMap<String, Any> = ConcurrentHashMap()
}
