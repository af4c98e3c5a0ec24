package com.zenvitec.buzzad.benefit.config

/** The base settings a feed's graph is built with. */
class BuzzAdBenefitBaseConfig
