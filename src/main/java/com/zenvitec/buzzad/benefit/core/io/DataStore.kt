package com.zenvitec.buzzad.benefit.core.io

/** Values the SDK keeps between runs. */
interface DataStore {
    fun set(key: String, value: Any?)

    fun <T> get(key: String, type: Class<T>): T?
}
