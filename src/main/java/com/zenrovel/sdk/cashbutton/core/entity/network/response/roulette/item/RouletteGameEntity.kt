package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item

import org.json.JSONObject

/** what playing a roulette takes: an item (tickets) and how many */
class ParticipateItemEntity(json: JSONObject) {
    val itemName: String = json.optString("itemName")
    val amount: Int? = if (json.has("amount")) json.optInt("amount") else null
}

/** a roulette game of the list: its id, title, image and what playing it takes */
class RouletteGameEntity(json: JSONObject) {
    val rouletteID: String = json.optString("rouletteID")
    val title: String = json.optString("title")
    val imageUrl: String = json.optString("imageUrl")
    val participateItems: List<ParticipateItemEntity> = json.optJSONArray("participateItems")?.let { list ->
        (0 until list.length()).map { ParticipateItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}

/** a recent winner: who won what */
class RankingEntity(json: JSONObject) {
    val nickname: String = json.optString("nickname")
    val reward: Int = json.optInt("reward")
}
