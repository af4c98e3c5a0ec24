/*
 * Receives a request's result: the parsed answer, or an EnvelopeFailure.
 */
package com.zenrovel.sdk.cashbutton.core.network

interface IEnvelopeCallback<T> {
    fun onSuccess(success: T)
    fun onFailure(failure: EnvelopeFailure)
}
