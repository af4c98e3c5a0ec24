package com.zenvitec.buzzad.benefit.core.reward.domain

/** Requests the base reward of an ad; handed to the feed's view models. */
class BaseRewardUseCase
