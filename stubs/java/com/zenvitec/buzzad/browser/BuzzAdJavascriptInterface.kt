package com.zenvitec.buzzad.browser

/** A stand-in for the benefit SDK's browser library: a script interface a landing page may be given. */
interface BuzzAdJavascriptInterface
