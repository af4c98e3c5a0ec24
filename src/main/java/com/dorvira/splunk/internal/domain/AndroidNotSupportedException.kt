package com.dorvira.splunk.internal.domain

/**
 * Android 에서 AppContext 없이 Splunk.initialize 를 호출했을 때 발생합니다.
 */
class AndroidNotSupportedException :
	IllegalStateException("Android 에서는 AppContext 를 전달하는 Splunk.initialize 를 사용해야 합니다.")
