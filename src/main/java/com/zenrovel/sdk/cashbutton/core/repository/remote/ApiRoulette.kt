/*
 * Wraps three roulette calls to the server. The games list and the ranking are plain GETs without
 * a body, and a play is a bodiless POST whose path carries the game's ID. Each answer reaches the
 * caller only through its callback.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteGames
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRoulettePlay
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** the roulette games played with tickets */
object ApiRoulette {
    fun getGames(callback: IEnvelopeCallback<ResRouletteGames>) {
        Envelope.request("GET", "/roulette/games", null, ::ResRouletteGames, callback)
    }

    fun getRanking(callback: IEnvelopeCallback<ResRanking>) {
        Envelope.request("GET", "/roulette/ranking", null, ::ResRanking, callback)
    }

    /** one play of the game: its tickets are used, its reward is paid */
    fun postPlay(rouletteID: String, callback: IEnvelopeCallback<ResRoulettePlay>) {
        // The ID is put into the path as is, so "r1" gives /roulette/games/r1/play.
        Envelope.request("POST", "/roulette/games/$rouletteID/play", null, ::ResRoulettePlay, callback)
    }
}
