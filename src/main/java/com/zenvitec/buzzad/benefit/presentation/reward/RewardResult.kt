package com.zenvitec.buzzad.benefit.presentation.reward

/** The server's answer to a reward request. */
class RewardResult(val reward: Int, val totalReward: Int)
