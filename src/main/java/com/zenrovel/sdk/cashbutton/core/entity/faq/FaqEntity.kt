package com.zenrovel.sdk.cashbutton.core.entity.faq

/** one question of the FAQ and its answer, under its section */
class FaqEntity(
    val section: String?,
    val question: String?,
    val answer: String?,
)
