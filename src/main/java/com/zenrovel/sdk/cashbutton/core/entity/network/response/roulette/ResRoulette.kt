package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RankingEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteGameEntity
import org.json.JSONObject

/** the roulette games open to the user */
class ResRouletteGames(json: JSONObject) {
    val rouletteGameList: List<RouletteGameEntity> = json.optJSONArray("rouletteGameList")?.let { list ->
        (0 until list.length()).map { RouletteGameEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}

/** the latest winners, the newest first */
class ResRanking(json: JSONObject) {
    val rankingList: List<RankingEntity> = json.optJSONArray("rankingList")?.let { list ->
        (0 until list.length()).map { RankingEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}

/** a play: the cash it gave, the balance and tickets after it */
class ResRoulettePlay(json: JSONObject) {
    val reward: Int = json.optInt("reward")
    val balance: Int = json.optInt("balance")
}
