package com.zenvitec.buzzad.benefit.presentation.feed.category

/** One choice of the filter row: its tag (the CategoryType's name) and its label. */
class FeedCategory(val tag: String, val name: String)
