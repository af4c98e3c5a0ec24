package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

/** Fetches the shopping (CPS) ad categories of a feed; handed to the feed's view models. */
class FetchCpsCategoryUseCase
